// Stand-in for the Pangle download library's app details screen (opened with extra
// "app_info_id"). The stand-in has no app info to show, so it closes at once.
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.os.Bundle;

public class AppDetailInfoActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
