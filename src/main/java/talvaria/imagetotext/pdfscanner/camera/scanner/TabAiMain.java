/*
 * Hosts the AI tab: onCreate opens AiTabActivity and stores this instance statically, and goHome
 * calls onBackPressed until one mActivityList entry remains, so four entries give three presses.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Bundle;

import talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiTabActivity;

public class TabAiMain extends BaseNavigationActivity {
    static BaseNavigationActivity act;

    public static void goHome() {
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

        startActivity(AiTabActivity.class, null);
        act = this;
    }
}
