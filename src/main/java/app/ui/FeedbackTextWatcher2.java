/*
 * Mirrors FeedbackTextWatcher for FeedbackActivity2's submitView. Empty text gets the
 * shape_btn_func_dis background with color af; any other text gets shape_btn_func with white.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity2;

import com.me.maccount.R;

public final class FeedbackTextWatcher2 implements TextWatcher {
    public final FeedbackActivity2 activity;

    public FeedbackTextWatcher2(FeedbackActivity2 feedbackActivity2) {
        activity = feedbackActivity2;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        FeedbackActivity2 feedbackActivity2 = activity;

        // Only appearance changes; the view's enabled state is untouched here. Since isEmpty is
        // tested without trimming, a single space already switches to the active style.
        if (editable.toString().isEmpty()) {
            feedbackActivity2.submitView.setBackgroundResource(R.drawable.shape_btn_func_dis);
            feedbackActivity2.submitView.setTextColor(feedbackActivity2.getResources().getColor(com.document.cam.scanner.imagetotext.R.color.af));
        } else {
            feedbackActivity2.submitView.setBackgroundResource(R.drawable.shape_btn_func);
            feedbackActivity2.submitView.setTextColor(feedbackActivity2.getResources().getColor(com.yalantis.ucrop.R.color.white));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
