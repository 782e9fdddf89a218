/*
 * Writes text to a path on a background thread with FileUtils.saveText, then sends empty message 0
 * to the given handler so it can react once the write call has returned.
 */
package app.ui;

import android.os.Handler;

import app.document.FileUtils;

import java.util.HashMap;

public final class TextSaveThread3 extends Thread {
    public final Handler handler;
    public final String path;
    public final String text;

    public TextSaveThread3(String text, String path, Handler handler) {
        this.text = text;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HashMap map = new HashMap();
        String content = this.text;
        map.put("text", content);
        FileUtils.saveText(this.path, content);
        // Java control flow means the message is sent only after saveText returns; if that call
        // throws, no message is sent.
        this.handler.sendEmptyMessage(0);
    }
}
