// Stand-in for the GDT SDK's GlobalSetting: keeps the extra user data the app hands over.
// Nothing is sent anywhere.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, Object> EXTRA_USER_DATA = new HashMap<>();

    public static synchronized void setExtraUserData(Map<String, ?> data) {
        if (data != null) {
            EXTRA_USER_DATA.putAll(data);
        }
    }
}
