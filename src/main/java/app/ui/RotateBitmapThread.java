/*
 * On a worker thread, rotates the preview activity's original bitmap by the fixed rotation of -90
 * without flipping. It stores the result back in that field, then sends message 0 to the handler.
 */
package app.ui;

import android.os.Handler;

import app.document.ImageUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

public final class RotateBitmapThread extends Thread {
		public final ImageTransPreviewActivity activity;
		public final float rotation = -90;
		public final Handler handler;
		public RotateBitmapThread(ImageTransPreviewActivity activity,TransPreviewHandler handler){
			this.activity=activity;
			this.handler=handler;
		}
		@Override
		public void run() {
			activity.originalBitmap = ImageUtils.rotateAndFlip(activity.originalBitmap, rotation, false);
			handler.sendEmptyMessage(0);
		}
	}
