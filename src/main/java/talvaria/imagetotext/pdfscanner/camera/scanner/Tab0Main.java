/*
 * Navigation host for the first tab. On creation it starts one of five list or home screens inside
 * itself, chosen by the UI version string. It then stores itself in a static field so goHome can
 * unwind this tab's stack from anywhere.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.PackageInfoUtils;

import android.app.Activity;
import android.os.Bundle;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;

public class Tab0Main extends BaseNavigationActivity {
    static BaseNavigationActivity act;

    /**
     * Calls onBackPressed size-1 times, with the count taken once before the loop; for example, 4
     * entries go back 3 times, leaving the first. Does nothing before onCreate has set act, or
     * when one entry remains.
     */
    public static void goHome() {
        if (act != null && act.mActivityList.size() > 1) {
            int size = act.mActivityList.size() - 1;
            for (int i = 0; i < size; i++)
                act.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the embedded screen currently shown, not by this host.
        Activity currentActivity = getLocalActivityManager().getCurrentActivity();
        currentActivity.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uiVersionName = PackageInfoUtils.getUiVersion(this);
        // Any version string other than v2 to v5 falls through to DocListActivity.
        if(uiVersionName.equals("v2")){
            startActivity(DocListV2Activity.class, null);
        }
        else if (uiVersionName.equals("v3")) {
            startActivity(HomeV3Activity.class, null);
        }else if (uiVersionName.equals("v4")) {
            startActivity(DocListV4Activity.class, null);
        }
        else if (uiVersionName.equals("v5")) {
                startActivity(DocListV5Activity.class, null);
        } else {
            startActivity(DocListActivity.class, null);
        }

        // Set after the first screen starts, so goHome is a no-op until then.
        act = this;
    }

}
