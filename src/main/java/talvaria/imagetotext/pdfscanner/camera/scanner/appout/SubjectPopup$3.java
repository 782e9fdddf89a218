package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.ui.CropSaveThread;
import app.ui.ErrorItemClickListener;
import app.ui.SaveWrongQuestionHandler;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

import com.cncoderx.wheelview.WheelView;

class SubjectPopup$3 implements View.OnClickListener {
    public final SubjectPopup.SubjectCallback callback;
    public final WheelView wheelView;

    public SubjectPopup$3(ErrorItemClickListener subjectCallback, WheelView wheelView) {
        this.callback = subjectCallback;
        this.wheelView = wheelView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SubjectPopup.SubjectCallback subjectCallback = this.callback;
        // With a null callback, the click does nothing and the popup stays open.
        if (subjectCallback != null) {
            // The wheel's items must be Strings, or this cast throws.
            String currentItem = (String) this.wheelView.getCurrentItem();
            // The callback's activity must be a SelectWrongQuestionActivity, or this cast throws
            // ClassCastException.
            SelectWrongQuestionActivity activity =
                    (SelectWrongQuestionActivity) ((ErrorItemClickListener) subjectCallback).activity;
            SaveWrongQuestionHandler handler = new SaveWrongQuestionHandler(activity, currentItem);
            // Loading is shown before the thread starts, so it is already visible however fast the
            // save finishes.
            activity.showLoading();
            new CropSaveThread(activity, handler).start();
        }
    }
}
