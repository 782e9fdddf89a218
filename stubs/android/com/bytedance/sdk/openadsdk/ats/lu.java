// Stand-in for the Pangle SDK's SharedPreferences accessor (obfuscated name kept as the app calls
// it): lu.y(context, name, mode) opens the named preferences file of the application.
package com.bytedance.sdk.openadsdk.ats;

import android.content.Context;
import android.content.SharedPreferences;

public class lu {
    public static SharedPreferences y(Context context, String name, int mode) {
        return context.getApplicationContext().getSharedPreferences(name, mode);
    }
}
