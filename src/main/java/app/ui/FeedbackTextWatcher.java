/*
 * Updates the look of FeedbackActivity's submit button as the text changes. Empty text gets the
 * shape_btn_func_dis background and color af; any other text gets shape_btn_func and white.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;

import com.me.maccount.R;

public final class FeedbackTextWatcher implements TextWatcher {
    public final FeedbackActivity activity;

    public FeedbackTextWatcher(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        FeedbackActivity feedbackActivity = activity;

        // Only the background and text color change here; this watcher neither enables nor
        // disables the button. Whitespace counts as text, so "  " already gets the active look.
        if (editable.toString().isEmpty()) {
            feedbackActivity.submitButton.setBackgroundResource(R.drawable.shape_btn_func_dis);
            feedbackActivity.submitButton.setTextColor(feedbackActivity.getResources().getColor(com.document.cam.scanner.imagetotext.R.color.af));
        } else {
            feedbackActivity.submitButton.setBackgroundResource(R.drawable.shape_btn_func);
            feedbackActivity.submitButton.setTextColor(feedbackActivity.getResources().getColor(com.yalantis.ucrop.R.color.white));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
