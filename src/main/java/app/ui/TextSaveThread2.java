/*
 * Background thread that writes the given text to the given path, then sends an empty message with
 * what 0 to the handler.
 */
package app.ui;

import android.os.Handler;

import app.document.FileUtils;

import java.util.HashMap;

/**
 * 把文本写入文件的后台线程，完成后通过 Handler 通知。
 */
public final class TextSaveThread2 extends Thread {

    public final String text;
    public final String path;
    public final Handler handler;

    public TextSaveThread2(String text, String path, Handler handler) {
        this.text = text;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HashMap<String, Object> newJSON = new HashMap<>();
        newJSON.put("text", text);
        FileUtils.writeText(path, text);
        // The message is sent only after writeText returns.
        handler.sendEmptyMessage(0);
    }
}
