/*
 * Runs once the text file is ready: it hides the loading view and opens a share dialog with two
 * options. Option one shares the saved file at filePath directly. Option two, for logged-in users
 * only, encodes the text and asks the server to convert it to docx, and ShareResponseListener
 * handles the reply.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.document.ApiRequests;
import app.document.EventBus;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareText;

import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;

import org.json.JSONException;

public final class ShareTextHandler2 extends Handler {
		public final ImageListTwo activity;
		public final String filePath;
		public final String text;
		public ShareTextHandler2(ImageListTwo activity,String filePath,String text){
			this.activity=activity;
			this.filePath=filePath;
			this.text=text;
		}

		 @Override 
		 public void handleMessage(@NonNull Message msg) { 
			 try {
			 activity.hiddenLoading();
			 DialogShareText dialog = new DialogShareText(this.activity);
			 dialog.listener =new DialogShareText.ShareTextListener() {
		
					@Override
					public void onOptionTwo() {
						if(UserResultData.isLogin()){
							activity.showLoading();
							String encodedText = EventBus.encodeText(text);
							// An empty encoding counts as a failure and shows the network error
							// instead of sending a request.
							if(TextUtils.isEmpty(encodedText)){
								activity.showNetError();
							} else {
								try {
									ApiRequests.convertTextToDocx(activity, encodedText, new ShareResponseListener(activity));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							// Logged-out users get the login dialog instead, and no loading view
							// is shown.
							activity.showLoginDialog(activity);
						}
					}
					@Override
					public void onOptionOne() {
						ArrayList<String> fileNames = new ArrayList<String>();
						fileNames.add(filePath);
						activity.shareFile(fileNames);
					}
		
				};
				dialog.show();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
		
	}
