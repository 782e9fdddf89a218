/*
 * Runs the crop pipeline off the UI thread. It crops the activity's bitmap to the layout's corner
 * points, passes the result through zengqiangV2Color and maskWhitePixels, and saves it to the
 * local path derived from the current image's original path.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.auto.crop.SmartCropper;

public final class CropImageThread extends  Thread {
		public final Handler handler;
		public final ImageClipOneActivity activity;
		public CropImageThread(ImageClipOneActivity activity,ClipNextHandler handler){
			this.activity=activity;
			this.handler=handler;
		}
		@Override
		public void run() {
			Bitmap bitmap = activity.imageLayout.getBitmap();
			final Point[] points = activity.imageLayout.getPointArray();
			Bitmap bmpResult = SmartCropper.crop(bitmap, points);
			bmpResult = SmartCropper.zengqiangV2Color(bmpResult);
			bmpResult = PdfUtils.maskWhitePixels(bmpResult);
			String originalPath = FileUtils.getOriginalPath(activity.imagePaths.get(activity.signIndex));
			String imgLocalPath = FileUtils.getLocalPath(originalPath);
			FileUtils.saveBitmap(imgLocalPath, bmpResult);
			// Message 0 goes out as soon as the file is written, so the handler can go on before
			// the optional upload below.
			handler.sendEmptyMessage(0);
			// 上传抠边结果
			if(activity.imageLayout.pointsEdited) {
				ImageClipOneActivity.uploadPoints(activity,imgLocalPath,points);
			}
		}
	}
