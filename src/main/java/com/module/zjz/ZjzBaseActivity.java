package com.module.zjz;

import android.os.Build;
import android.view.View;
import android.view.Window;

import com.obmeren.publicklib.model.PubBaseActivity;

/**
 * Base of the ID photo screens (and of the AI scene screens that share their look). They put the
 * themed toolbar colour behind the status bar in their initBar override, so the base bar is drawn
 * with light icons, which stay readable on that colour. Loading, mActivity and themeColor come from
 * PubBaseActivity.
 */
public class ZjzBaseActivity extends PubBaseActivity {

    @Override
    public void initBar() {
        super.initBar();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
