/*
 * Goes through every page item on a worker thread and copies its crop file to its cache location
 * when the crop file exists and the checked cache file does not. After the loop, an empty what = 0
 * message tells the handler the pass is finished.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ImagePaperHandler2;
import app.document.FileCheckUtils;
import app.document.FileUtils;

import android.os.Handler;

public final class SaveImagesThread extends Thread
{
    public final ImagePaperActivity activity;
    public final Handler handler;

    public SaveImagesThread(ImagePaperActivity activity, ImagePaperHandler2 handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        for(int i=0;i< activity.pageItems.size();i++)
        {
            ImagePaperActivity.PageItem item = (ImagePaperActivity.PageItem) activity.pageItems.get(i);
            String path = item.path;
            // From here on, path holds the cache path; the crop path and the copy target are both
            // derived from it.
            path = FileUtils.getCachePath(path);
            String cropPath = FileUtils.getCropPath(path);
            if(FileCheckUtils.exists(cropPath) && !FileCheckUtils.exists(FileUtils.getCachePath(path)))
            {
                FileUtils.copyFile(FileUtils.getCropPath(path) , path);
            }
        }
        handler.sendEmptyMessage(0);
    }
}
