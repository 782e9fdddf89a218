/*
 * On a worker thread, writes the given text to filePath with FileUtils.writeText. It then sends
 * empty message 0 to the handler, which the constructor types as ShareTextHandler2.
 */
package app.ui;

import android.os.Handler;

import app.document.FileUtils;

import java.util.HashMap;

public final class SaveTextThread extends Thread {
			public final String text;
			public final Handler handler;
			public final String filePath;
			public SaveTextThread(String text,String filePath,ShareTextHandler2 handler){
				this.text = text;
				this.handler=handler;
				this.filePath=filePath;
			}
			@Override
			public void run() {
				final String content = text;
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("text", content);
				FileUtils.writeText(filePath, content);
				handler.sendEmptyMessage(0);
			}
		}
