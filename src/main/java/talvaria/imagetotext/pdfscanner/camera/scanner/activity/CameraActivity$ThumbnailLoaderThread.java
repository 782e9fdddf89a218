package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.document.FileUtils;
import app.ui.AdEventDispatcher;
import app.ui.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads a thumbnail with size argument 100 for each image name and posts each one to the handler
 * in list order.
 */
public final class CameraActivity$ThumbnailLoaderThread extends Thread {
    public final List paths;
    public final Handler handler;

    public CameraActivity$ThumbnailLoaderThread(ArrayList arrayList, CameraActivity$ThumbnailHandler thumbnailHandler) {
        paths = arrayList;
        handler = thumbnailHandler;
    }

    @Override
    public final void run() {
        Iterator it = paths.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            String path = FileUtils.getImagePath(name);
            String editPath = AdEventDispatcher.passwordKey(path, "_edit");
            // prefer the edited image, then the cropped one
            if (Utils.fileExists(editPath)) {
                path = editPath;
            } else if (new File(AdEventDispatcher.passwordKey(path, "_crop")).exists()) {
                path = AdEventDispatcher.passwordKey(path, "_crop");
            }
            Bitmap bitmap = FileUtils.loadThumbnail(100, path);
            Map hashMap = new HashMap();
            hashMap.put("bitmap", bitmap);
            hashMap.put("name", name);
            Message message = new Message();
            message.obj = hashMap;
            handler.sendMessage(message);
        }
        // Sent after the loop, so the handler sees it after every thumbnail message, even for an
        // empty list.
        handler.sendEmptyMessage(1);
    }
}
