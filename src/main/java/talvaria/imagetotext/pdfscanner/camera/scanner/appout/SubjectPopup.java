package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.ui.ErrorItemClickListener;

import android.content.Context;
import android.view.animation.Animation;

import com.cncoderx.wheelview.WheelView;
import com.document.cam.scanner.imagetotext.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.OooO0o_2;

/**
 * Popup with a wheel of items and two buttons. R.id.nb only dismisses; R.id.fn hands the wheel's
 * current item to the callback's activity.
 */
public class SubjectPopup extends BasePopupWindow {

    public interface SubjectCallback {
    }

    public SubjectPopup(Context context, ErrorItemClickListener callback) {
        super(context);
        setContentView(R.layout.ju);
        WheelView wheelView = findViewById(R.id.ai_);
        // Wheel changes need no handling. The value is read only when R.id.fn is clicked.
        wheelView.setOnWheelChangedListener(new NoOpCallback());
        findViewById(R.id.nb).setOnClickListener(new SubjectPopup$2(this));
        findViewById(R.id.fn).setOnClickListener(new SubjectPopup$3(callback, wheelView));
    }

    @Override
    public final Animation onCreateShowAnimation() {
        razerdp.util.animation.OooO0O0_2 builder = new razerdp.util.animation.OooO0O0_2();
        builder.OooO00o(OooO0o_2.OooOOo0);
        return builder.OooO0OO();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        razerdp.util.animation.OooO0O0_2 builder = new razerdp.util.animation.OooO0O0_2();
        builder.OooO00o(OooO0o_2.OooOOo);
        return builder.OooO0O0();
    }
}
