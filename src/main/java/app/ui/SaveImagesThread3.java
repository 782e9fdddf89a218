/*
 * Saves each path in the list through FileUtils.saveImage on a background thread, in list order.
 * It then switches to the UI thread to hide the loading view and show a success toast.
 */
package app.ui;

import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOnlyOneV2Activity;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SaveImagesThread3 extends Thread {
		public final ImageOnlyOneV2Activity activity;
		public final List files;
		public SaveImagesThread3(ImageOnlyOneV2Activity activity,ArrayList files){
			this.activity=activity;
			this.files=files;
		}
		
		@Override
		public void run() {
			super.run();
			final ImageOnlyOneV2Activity imageActivity = activity;
			// 缓存到指定路径
			List filesList = files;
			for(Iterator it = filesList.iterator();it.hasNext();){
				final String filePath = (String)it.next();
				FileUtils.saveImage(imageActivity, filePath);
			}
			// Posted with runOnUiThread because view and toast calls belong on the UI thread. It
			// runs once, after every file.
			imageActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						imageActivity.hiddenLoading();
						Toast.makeText(imageActivity, R.string.save_success, Toast.LENGTH_SHORT).show();
					}
				});
		}
	}
