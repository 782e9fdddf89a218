/*
 * Stateless LabelsView.OooO0O0_2 that passes each index to PathUtils.logConcat with a fixed
 * "labelsView: " prefix.
 */
package app.ui;

import com.donkingliang.labels.LabelsView;

public final class FeedbackLabelLogListener implements LabelsView.OooO0O0_2 {
    @Override
    public final void OooO00o(int index) {
        PathUtils.logConcat("labelsView: ", index);
    }
}
