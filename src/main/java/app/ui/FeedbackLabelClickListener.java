/*
 * Holds the FeedbackActivity2 whose labelsView takes the selection. Its OooO00o callback gets the
 * tapped index from LabelsView and, after the prefixed log call, sends it on as a one-element
 * array.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity2;

import com.donkingliang.labels.LabelsView;

/**
 * Logs the index, then makes that label the only selected one.
 */
public final class FeedbackLabelClickListener implements LabelsView.OooO00o_2 {
    public final FeedbackActivity2 activity;

    public FeedbackLabelClickListener(FeedbackActivity2 feedbackActivity2) {
        activity = feedbackActivity2;
    }

    @Override
    public final void OooO00o(int index) {
        PathUtils.logConcat("onLabelClick: ", index);
        activity.labelsView.setSelects(new int[]{index});
    }
}
