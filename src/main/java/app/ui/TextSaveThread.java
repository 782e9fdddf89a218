/*
 * Writes the given text to path on a background thread, then sends message 0 so the handler, on
 * its own thread, can continue once the file is written.
 */
package app.ui;

import android.os.Handler;

import app.document.FileUtils;

import java.util.HashMap;

public final class TextSaveThread extends Thread {
    private final String text;
    private final String path;
    private final Handler handler;

    public TextSaveThread(String text, String path, ShareTextHandler handler) {
        this.text = text;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        map.put("text", text);
        FileUtils.writeText(path, text);
        handler.sendEmptyMessage(0);
    }
}
