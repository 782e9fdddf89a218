/*
 * Shows a first-run guide over the camera screen's bottom bar. It is skipped once the
 * "_guide_camera_" preference is false. The guide is stored on the activity while it is showing.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import renriren.guide.CameraGuideComponent;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;

import prefs.GuideManager;

public final class ShowGuideRunnable implements Runnable {
    public final MainActivity activity;

    public ShowGuideRunnable(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        final MainActivity activity = this.activity;
        final GuideManager guideManager = GuideManager.getInstance(activity);
        // The flag defaults to true, so with no stored value the guide shows. Once it is false,
        // nothing is built.
        if (!guideManager.prefs.getBoolean("_guide_camera_", true)) return;

        CameraGuideComponent component = new CameraGuideComponent();

        GuideBuilder builder = new GuideBuilder();
        // The guide is anchored on activity.bottomBar, read at the moment this runs.
        builder.setTargetView(activity.bottomBar);
        builder.OooO0OO();
        builder.OooO0o(100);
        builder.OooO0o0();
        builder.OooO0Oo(true);
        builder.OooO0oO();
        builder.addComponent(component);
        Guide guideView = builder.createGuide();
        guideView.show(activity);
        activity.guideView = guideView;
        // Only the OooO00o callback clears the flag, so the guide reappears on later runs until
        // that callback fires; it also lets back reach the screen again.
        guideView.OooO0o0 = new GuideBuilder.OooO00o_2() {
            @Override
            public void OooO00o() {
                activity.guideView = null;
                guideManager.prefs.putBoolean("_guide_camera_", false);
            }


            @Override
            public void OooO0O0() {

            }
        };
    }
}
