/*
 * Connects the feedback picture adapter to the activity. Removing a picture drops it from
 * selectedPics and redraws the whole adapter, and the add tile opens the photo picker.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;

public final class FeedbackPicListener implements FeedbackPicAdapter.PicActionListener {
    public final FeedbackActivity activity;

    public FeedbackPicListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPicRemove(int position) {
        // position must be a valid index into selectedPics, otherwise remove throws.
        this.activity.selectedPics.remove(position);
        this.activity.picAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onAddPicClick() {
        this.activity.pickPhotos();
    }
}
