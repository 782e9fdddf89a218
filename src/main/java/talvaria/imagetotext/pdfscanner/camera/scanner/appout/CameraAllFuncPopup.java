package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.view.animation.Animation;

import com.document.cam.scanner.imagetotext.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.OooO0O0_2;
import razerdp.util.animation.OooO0o_2;

/**
 * Popup for layout jn. Its show and dismiss animations match the other popups in this package and
 * are rebuilt on each call.
 */
public class CameraAllFuncPopup extends BasePopupWindow {

    public CameraAllFuncPopup(Context context) {
        super(context);
        setContentView(R.layout.jn);
    }

    @Override
    public final Animation onCreateShowAnimation() {
        return new OooO0O0_2().OooO00o(OooO0o_2.OooOOo0).OooO0OO();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        return new OooO0O0_2().OooO00o(OooO0o_2.OooOOo).OooO0O0();
    }
}
