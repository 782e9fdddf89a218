package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.document.FileUtils;

import java.io.File;

/**
 * Loads the thumbnail of one image (its edited version first, then its cropped one, else the
 * original) and sends it as msg.obj to the handler.
 */
public final class ThumbnailLoadThread extends Thread {
    public final String name;
    public final Handler handler;

    public ThumbnailLoadThread(String name, Handler handler) {
        this.name = name;
        this.handler = handler;
    }

    @Override
    public void run() {
        String path = FileUtils.getImagePath(name);
        if (new File(path + "_edit").exists()) {
            path = path + "_edit";
        } else if (new File(path + "_crop").exists()) {
            path = path + "_crop";
        }
        Bitmap bitmap = FileUtils.loadThumbnail(100, path);
        Message message = Message.obtain(handler);
        message.obj = bitmap;
        message.sendToTarget();
    }
}
