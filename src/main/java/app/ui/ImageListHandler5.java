/*
 * Handles messages on the image list screen, either for bitmap delivery or for drawing the current
 * pager page. A message whose what is not -1 carries a bitmap for the view with that id. A -1
 * message with no filter applied starts a page draw. A page draw is skipped when the list is empty
 * or the index is out of range. It reuses a cached "_temp" thumbnail when one exists, and
 * otherwise starts DrawPagerThread with an ImageListHandler3. The activity's pendingFlag keeps a
 * second draw from starting while one is in progress.
 */
package app.ui;

import app.constants.AppConstants;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import app.document.FileUtils;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DrawPagerThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageColorItem;

import java.util.ArrayList;

public final class ImageListHandler5 extends Handler {
    public final ImageListActivity activity;
    /**
     * When set and the activity applies filters to all pages, a draw request becomes a re-run of
     * the selected filter.
     */
    public final boolean preload;

    public ImageListHandler5(ImageListActivity imageListActivity, boolean preload) {
        this.activity = imageListActivity;
        this.preload = preload;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        int i = message.what;
        ImageListActivity imageListActivity = this.activity;
        // any other message carries a bitmap for the view whose id is message.what
        if (i != -1 || imageListActivity.hasFilterApplied()) {
            Bitmap bitmap = (Bitmap) message.obj;
            ImageColorItem imageColorItem = imageListActivity.findViewById(message.what);
            if (imageColorItem != null) {
                imageColorItem.setImageBitmap(bitmap);
            }
            return;
        }
        // With no items there is nothing to draw. The loading view is hidden if it is showing, and
        // the guard is released so later requests can run.
        if (imageListActivity.imageItems.isEmpty()) {
            AppLog.manager.logFormatted("drawPagerImage: dataList is empty. Aborting draw operation.", 5, null, new Object[0]);
            View loadingView = imageListActivity.loadingView;
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                imageListActivity.setLoadingVisible(false);
            }
            imageListActivity.pendingFlag = false;
            return;
        }
        // This branch runs before the pendingFlag check, so it reapplies the filter even while a
        // draw is pending.
        if (this.preload && imageListActivity.applyToAll) {
            ImageColorItem selectedItem = imageListActivity.selectedFilterItem;
            if (selectedItem != null) {
                imageListActivity.applyFilter(selectedItem, false);
            }
            return;
        }
        if (imageListActivity.pendingFlag) {
            return;
        }
        // Set before any work. Each early exit below clears it again. On the thread path it is
        // left set here.
        imageListActivity.pendingFlag = true;
        int currentItem = imageListActivity.imagePager.getCurrentItem();
        // Checks the pager index against the item count. For example, index 5 with 5 items is
        // rejected and logged.
        if (currentItem < 0 || currentItem >= imageListActivity.imageItems.size()) {
            AppLog.logError(Utils.builderWithInt("drawPagerImage: currentItem (", currentItem,
                    ") is out of bounds for dataList size (").append(imageListActivity.imageItems.size())
                    .append("). Aborting.").toString());
            View loadingView = imageListActivity.loadingView;
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                imageListActivity.setLoadingVisible(false);
            }
            imageListActivity.pendingFlag = false;
            return;
        }
        ImageListActivity.ImageItem imageItem = (ImageListActivity.ImageItem) imageListActivity.imageItems.get(currentItem);
        // The cache file is the page's thumbnail path with "_temp" appended.
        String tempPath = FileUtils.getThumbPath(imageItem.imagePath) + "_temp";
        if (Utils.fileExists(tempPath)) {
            Utils.logPair("drawPagerImage tempFile.exists: ", tempPath);
            ArrayList<String> arrayList = imageListActivity.clipList;
            // clipList holds the image paths already loaded from their temp file, so each cached
            // page is decoded and set only once.
            if (!arrayList.contains(imageItem.imagePath)) {
                imageListActivity.imageItems.size();
                // Decodes the temp file scaled by AppConstants.PAGE_LIMIT and puts it on the
                // current page.
                imageListActivity.updatePageImage(currentItem, FileUtils.decodeScaledBitmap(AppConstants.PAGE_LIMIT, tempPath));
                arrayList.add(imageItem.imagePath);
            }
            imageListActivity.pendingFlag = false;
            return;
        }
        // No cached file exists, so the loading view is shown and the page is drawn on a worker
        // thread that reports to a fresh ImageListHandler3.
        imageListActivity.setLoadingVisible(true);
        ImageListHandler3 pageHandler = new ImageListHandler3(imageListActivity);
        new DrawPagerThread(imageListActivity, pageHandler).start();
    }
}
