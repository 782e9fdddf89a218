package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.view.View;

import com.me.maccount.PaySEventUtils;

/**
 * Camera button on the extra bottom bar. Uses camera type 2, like the v2 and v3 buttons.
 */
class MainActivity$15 implements View.OnClickListener {
    public final MainActivity mainActivity;

    public MainActivity$15(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        PaySEventUtils.onEvent("HOME_Button_camera");
        mainActivity.openCamera(2, 0);
    }
}
