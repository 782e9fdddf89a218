/*
 * Loads one resize item into its ResizeImageView, using the "_edit" file beside the item path when
 * it exists. It then copies the item's page width, height and scale onto the view and applies them
 * with updatePageSize.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;

import app.ui.Utils;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.ResizeImageView;

import java.io.File;

public final class ResizeImageLoader implements Runnable {
    public final ImageResizeActivity.ResizeItem task;
    public final ResizeImageView view;

    public ResizeImageLoader(ImageResizeActivity.ResizeItem item, ResizeImageView view) {
        this.task = item;
        this.view = view;
    }

    @Override
    public void run() {
        ImageResizeActivity.ResizeItem item = task;
        String path = item.path;
        // Both the existence check and the chosen path append "_edit" to the item path.
        if (new File(Utils.buildString(new StringBuilder(), item.path, "_edit")).exists()) {
            path = AdEventDispatcher.concat(item.path, "_edit");
        }
        view.setImage(path);
        view.pageWidth = item.width;
        view.pageHeight = item.height;
        view.pageScale = item.scale;
        view.updatePageSize();
    }
}
