/*
 * Hosts a tab whose first screen is picked in onCreate from the style version string, and keeps
 * itself in a static field so goHome can later unwind the tab's stack through repeated back
 * presses.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.PackageInfoUtils;

import android.os.Bundle;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

public class Tab3Main extends BaseNavigationActivity {
    static BaseNavigationActivity act;

    public static void goHome() {
        // Calls onBackPressed once per mActivityList entry beyond the first, so three entries give
        // two presses and leave one; nothing happens before onCreate has set act.
        if (act != null && act.mActivityList.size() > 1) {
            int nH = act.mActivityList.size() - 1;
            for (int i = 0; i < nH; i++) {
                act.onBackPressed();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String type = PackageInfoUtils.getStyleVersion(this);

        if (type.equals("v3")) {
            startActivity(HomeV2Activity.class, null);
        } else if (type.equals("v4")) {
            startActivity(ErrorBookActivity.class, null);
        } else if (type.equals("v5")) {
            startActivity(AppsV5Activity.class, null);
        } else {
            // Any version other than exactly v3, v4 or v5 opens MyActivity.
            startActivity(MyActivity.class, null);
        }
        act = this;
    }
}
