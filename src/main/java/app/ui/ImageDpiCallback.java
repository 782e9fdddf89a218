/*
 * Links the picture adapter's add and remove actions to the activity. Add opens the album, and
 * remove deletes the photo at that position and then refreshes the whole adapter.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageDpiActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;

public final class ImageDpiCallback implements FeedbackPicAdapter.OnItemActionListener {
    private final ImageDpiActivity activity;

    public ImageDpiCallback(ImageDpiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClick() {
        activity.openAlbum();
    }

    @Override
    public void onRemove(int position) {
        ImageDpiActivity activity = this.activity;
        activity.selectedPhotos.remove(position);
        activity.adapter.notifyDataSetChanged();
    }
}
