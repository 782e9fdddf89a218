/*
 * Navigation host for the second tab. It starts HomeV2Activity when the UI version is v2 and
 * AppsActivity otherwise, then stores itself statically so goHome can back out to the tab's first
 * screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.PackageInfoUtils;

import android.os.Bundle;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

public class Tab1Main extends BaseNavigationActivity {
    static BaseNavigationActivity act;

    /**
     * Backs out size-1 times, counted once; for example, 3 entries go back twice, leaving only the
     * root.
     */
    public static void goHome() {
        if (act != null && act.mActivityList.size() > 1) {
            int size = act.mActivityList.size() - 1;
            for (int i = 0; i < size; i++)
                act.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uiVersionName = PackageInfoUtils.getUiVersion(this);
        startActivity(uiVersionName.equals("v2")? HomeV2Activity.class : AppsActivity.class, null);
        act = this;
    }

}
