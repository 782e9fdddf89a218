// Stand-in for the GroMore GDT adapter's init config, as the app reads it.
package com.bytedance.msdk.adapter.gdt.base.config;

import java.util.Map;

public interface MediationInitConfig {
    Map<String, Object> userPrivacyConfig();
}
