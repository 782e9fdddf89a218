/*
 * On a message, reloads the image list with false, then smoothly scrolls the thumbnail strip so
 * the left edge of zengqiangFilterItem lines up with the scroll start.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

public final class ScrollHandler extends Handler {
    public final ImageListActivity activity;

    public ScrollHandler(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        ImageListActivity mActivity = this.activity;
        mActivity.reloadImages(false);
        // indexOfChild gives -1 when the item is not in the strip, and getChildAt then returns
        // null, so the item must be attached before this runs.
        int index = mActivity.thumbnailStrip.indexOfChild(mActivity.zengqiangFilterItem);
        mActivity.thumbnailScroll.smoothScrollTo(mActivity.thumbnailStrip.getChildAt(index).getLeft(), 0);
    }
}
