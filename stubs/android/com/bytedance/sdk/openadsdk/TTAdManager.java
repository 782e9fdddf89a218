// Stand-in for the Pangle SDK's ad manager: hands out ad loaders (see TTAdSdk).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
