/*
 * Handles the server reply to a text-to-document request. A JSON body with code 200 and a
 * non-empty "data" value starts a download thread. An empty body, any other code, an empty value
 * or a parse error shows the network error instead. The thread saves "data" as scanner.doc in the
 * output folder, then on the UI thread either shares the file and hides the loading view, or shows
 * the network error.
 */
package app.ui;

import android.text.TextUtils;

import app.channel2.AppConfig;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.OcrHelper;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;

import cloud.dalvetec.CosSyncManager;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TextResponseCallback implements HttpClient2.ResponseCallback {
		public final TextViewActivity activity;
		public TextResponseCallback(TextViewActivity activity){
			this.activity=activity;
		}
		public final class ShareDownloadThread extends Thread {

	        public final String filePath;
	        public final String data;
			public final TextResponseCallback callback;
			public ShareDownloadThread(TextResponseCallback callback,String data,String filePath){
				this.data=data;
				this.filePath=filePath;
				this.callback= callback;
			}
			@Override 
				public void run() {
					// The scanner package downloads through OcrHelper and goes straight to
					// sharing.
					if(AppConfig.isScannerPackage()){
						OcrHelper.downloadFile(data, filePath);
						callback.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ArrayList<String> fileNames = new ArrayList<String>();
								fileNames.add(filePath);
								callback.activity.shareFile(fileNames);
								callback.activity.hiddenLoading();            
							}
						});
					}else if(CosSyncManager.downloadFile(data,filePath)){
						activity.runOnUiThread(new ShareFileRunnable(this));
					}else{
						callback.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								callback.activity.hiddenLoading();
								callback.activity.showNetError();
							}
						});
					}
				}
				public final class ShareFileRunnable implements Runnable{
					public final ShareDownloadThread download;
					public ShareFileRunnable(ShareDownloadThread download){
						this.download=download;
					}
				@Override
				public void  run() {
					ArrayList<String> fileNames = new ArrayList<String>();
					fileNames.add(download.filePath);
					download.callback.activity.shareFile(fileNames);
					download.callback.activity.hiddenLoading();
					
				}
			}
		}
		@Override
		public void onResponse(String content, Throwable t) {
			final TextViewActivity textActivity = activity;
			if (TextUtils.isEmpty(content)) {
				textActivity.showNetError();
				return;
			}
			try {
				JSONObject json = new JSONObject(content);
				final int code = json.optInt("code");
				if (code == 200) {
					final String data = json.optString("data");
					if (TextUtils.isEmpty(data)) {
						textActivity.showNetError();
						return;
					}
					final String filePath = FileUtils.getOutputPath("scanner.doc");
					new ShareDownloadThread(this,data, filePath).start();
				} else {
					textActivity.showNetError();
				}
			} catch (Throwable err) {
				textActivity.showNetError();
			}
		}

	}
