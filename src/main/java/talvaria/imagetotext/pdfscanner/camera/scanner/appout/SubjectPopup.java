/*
 * Shows a wheel of choices in a popup that slides up from the bottom. When the user confirms, it
 * hands the chosen string to a background save on the calling activity. The constructor inflates
 * the layout and wires the cancel button to dismiss. It gives the confirm button a listener that
 * holds both the caller's callback and the wheel itself. On confirm, that listener reads the
 * wheel's current item, puts the activity into its loading state and starts a thread whose handler
 * carries that item.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.ui.ErrorItemClickListener;

import android.content.Context;
import android.view.animation.Animation;

import com.cncoderx.wheelview.WheelView;
import com.document.cam.scanner.imagetotext.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.TranslationConfig;
import android.view.View;
import app.ui.CropSaveThread;
import app.ui.SaveWrongQuestionHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

public class SubjectPopup extends BasePopupWindow {

    public interface SubjectCallback {
    }

    public SubjectPopup(Context context, ErrorItemClickListener callback) {
        super(context);
        setContentView(R.layout.ju);
        WheelView wheelView = findViewById(R.id.ai_);
        // Wheel movement goes to a separate listener; the chosen value is read only when confirm
        // is pressed.
        wheelView.setOnWheelChangedListener(new NoOpCallback());
        findViewById(R.id.nb).setOnClickListener(new DismissClickListener(this));
        // The listener keeps the wheel itself, not its value, so the item is read at click time
        // rather than when the popup is built.
        findViewById(R.id.fn).setOnClickListener(new SubjectConfirmListener(callback, wheelView));
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Both animations use the same builder, differing only in direction, so the popup enters
        // and leaves along the same bottom edge.
        razerdp.util.animation.AnimationHelper.AnimationBuilder builder = new razerdp.util.animation.AnimationHelper.AnimationBuilder();
        builder.withTranslation(TranslationConfig.FROM_BOTTOM);
        return builder.toShow();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        razerdp.util.animation.AnimationHelper.AnimationBuilder builder = new razerdp.util.animation.AnimationHelper.AnimationBuilder();
        builder.withTranslation(TranslationConfig.TO_BOTTOM);
        return builder.toDismiss();
    }

    static class DismissClickListener implements View.OnClickListener {
        public final SubjectPopup popup;

        public DismissClickListener(SubjectPopup subjectPopup) {
            this.popup = subjectPopup;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.popup.dismiss();
        }
    }

    static class SubjectConfirmListener implements View.OnClickListener {
        public final SubjectPopup.SubjectCallback callback;
        public final WheelView wheelView;

        /**
         * The parameter is stored as a SubjectCallback, which compiles only because
         * ErrorItemClickListener is a subtype of it; onClick casts it back to reach the activity.
         */
        public SubjectConfirmListener(ErrorItemClickListener subjectCallback, WheelView wheelView) {
            this.callback = subjectCallback;
            this.wheelView = wheelView;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            SubjectPopup.SubjectCallback subjectCallback = this.callback;
            // With a null callback a confirm tap does nothing, and the popup stays open since this
            // path never calls dismiss.
            if (subjectCallback != null) {
                // The cast needs the wheel to hold String items; any other item type throws
                // ClassCastException here.
                String currentItem = (String) this.wheelView.getCurrentItem();
                SelectWrongQuestionActivity activity =
                        (SelectWrongQuestionActivity) ((ErrorItemClickListener) subjectCallback).activity;
                SaveWrongQuestionHandler handler = new SaveWrongQuestionHandler(activity, currentItem);
                // Loading is shown before the thread starts, so the activity is already busy when
                // the background save begins.
                activity.showLoading();
                new CropSaveThread(activity, handler).start();
            }
        }
    }
}
