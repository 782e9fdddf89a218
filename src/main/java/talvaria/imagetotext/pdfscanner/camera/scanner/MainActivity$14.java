package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.view.View;

import com.me.maccount.PaySEventUtils;

/**
 * Album button on the extra bottom bar. Logs the media event and opens the picker in
 * non-screenshot mode.
 */
class MainActivity$14 implements View.OnClickListener {
    public final MainActivity mainActivity;

    public MainActivity$14(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        PaySEventUtils.onEvent("HOME_Button_media");
        mainActivity.openImageSelect(false);
    }
}
