/*
 * Collects the paths of photos picked in the album picker into the activity's selectedPaths and
 * shows the new total after the selected label. A null or empty pick, or a cancel, changes
 * nothing.
 */
package app.ui;

import app.picker.PickerCallback;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.me.maccount.R;

import java.util.ArrayList;

public final class PhotoSelectCallback extends PickerCallback {
    public final PicCompressActivity activity;

    public PhotoSelectCallback(PicCompressActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final void onResult(ArrayList photos, int selectedIndex, boolean isFullscreen) {
        if (photos != null && photos.size() > 0) {
            for (Photo photo : (ArrayList<Photo>) photos) {
                // Adds to earlier picks rather than replacing them, so picking 2 new photos and
                // then 3 more shows 5.
                activity.selectedPaths.add(photo.path);
            }
            activity.selectedCountText.setText(activity.getString(R.string.selected) + activity.selectedPaths.size());
        }
    }

    @Override
    public final void onCancel() {
    }
}
