/*
 * Carries picture events from FeedbackPicAdapter to FeedbackActivity2: an add request opens the
 * album, and a removal edits selectedPics.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;

public final class FeedbackPicListener2 implements FeedbackPicAdapter.PicListener {
    public final FeedbackActivity2 activity;

    public FeedbackPicListener2(FeedbackActivity2 feedbackActivity2) {
        activity = feedbackActivity2;
    }

    @Override
    public final void onAddPic() {
        activity.openAlbum();
    }

    @Override
    public final void onRemovePic(int position) {
        FeedbackActivity2 feedbackActivity2 = activity;

        // Removes by position, so position must be within selectedPics.
        feedbackActivity2.selectedPics.remove(position);
        // The whole list is refreshed because removing one item shifts the position of every later
        // picture.
        feedbackActivity2.picAdapter.notifyDataSetChanged();
    }
}
