/*
 * A popup that sets one fixed layout and keeps the base class's default show and dismiss
 * animations.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;

import com.document.cam.scanner.imagetotext.R;

import razerdp.basepopup.BasePopupWindow;

public class OptionsPopup extends BasePopupWindow {
    public OptionsPopup(Context context) {
        super(context);
        setContentView(R.layout.jq);
    }

}
