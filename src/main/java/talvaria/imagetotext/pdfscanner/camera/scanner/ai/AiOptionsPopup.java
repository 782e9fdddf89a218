/*
 * Popup that shows layout jq and limits its height to 70% of the display height.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.document.cam.scanner.imagetotext.R;

import razerdp.basepopup.BasePopupWindow;

public class AiOptionsPopup extends BasePopupWindow {

    public AiOptionsPopup(Context context) {
        super(context);
        setContentView(R.layout.jq);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // For example, a display 2400 px tall gives 1680 px; the int cast drops any fraction.
        int maxHeight = (int) (metrics.heightPixels * 0.7);
        setMaxHeight(maxHeight);
    }
}
