/*
 * Rebuilds the clip activity's bitmap off the UI thread by passing the image layout's current
 * bitmap and the stored index through ImageUtils.rotateAndFlip, then posts back to the UI thread
 * to hide loading, show the result and pick a crop overlay. The new bitmap goes into the
 * activity's shared bitmap field before the UI runnable reads it.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

import app.document.ImageUtils;

public final class ClipBitmapThread extends Thread {
    public final int index;
    public final ImageClipOneActivity activity;

    public ClipBitmapThread(ImageClipOneActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        final ImageClipOneActivity mActivity = this.activity;
        mActivity.bitmap = ImageUtils.rotateAndFlip(mActivity.imageLayout.getBitmap(), this.index, false);
        String image_path2 = mActivity.imagePaths.get(mActivity.currentPage);
        // The view updates are posted through runOnUiThread because they must run on the UI
        // thread, not on this worker.
        mActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ClipBitmapThread thread = ClipBitmapThread.this;
                thread.activity.hiddenLoading();
                thread.activity.imageLayout.setImage(thread.activity.bitmap);
                // rectModel selects the rectangular crop; when it is false the default crop is
                // shown.
                if (thread.activity.rectModel) {
                    thread.activity.imageLayout.showRectCrop();
                } else {
                    thread.activity.imageLayout.showDefaultCrop();
                }
            }
        });
    }
}
