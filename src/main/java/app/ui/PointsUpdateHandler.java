/*
 * Applies document corner detection results to the camera's overlay. Message 0 carries four
 * points, which are adjusted by CameraActivity.scalePoint and drawn on pointView; any other
 * message clears the overlay. Consecutive detections advance spareCounter, which triggers
 * autofocus every sixth hit in a row, and pendingFlag is cleared after every message.
 */
package app.ui;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import java.util.List;

public final class PointsUpdateHandler extends Handler {
    public final CameraActivity activity;
    public PointsUpdateHandler(CameraActivity targetActivity) {
        this.activity = targetActivity;
    }
    @Override
    public final void handleMessage(@NonNull Message message) {
        if(message.what==0){
            // The list must hold at least four points; only the first four are used.
            List<Point> list = (List<Point>) message.obj;
            // scalePoint adjusts each point in place
            Point point0 = list.get(0);
            CameraActivity.scalePoint(this.activity, point0);
            Point point1 = list.get(1);
            CameraActivity.scalePoint(this.activity, point1);
            Point point2 = list.get(2);
            CameraActivity.scalePoint(this.activity, point2);
            Point point3 = list.get(3);
            CameraActivity.scalePoint(this.activity, point3);
            activity.pointView.setPoints(point0, point1, point2, point3);
            // The counter goes 0, 1, ... 5 on successive hits, and on the hit where it is already
            // 5 autofocus runs and it resets to 0, so focus is requested on every sixth
            // consecutive detection.
            if(activity.spareCounter>=5){
                activity.cameraHelper.autoFocus();
                activity.spareCounter =0;
            }else{
                activity.spareCounter++;
            }
        }else{
            // A miss clears the drawn corners and restarts the count, so autofocus needs six hits
            // in a row.
            activity.pointView.setPoints(null,null,null,null);
            activity.spareCounter =0;
        }
        // Cleared after both branches, whatever the message was.
        activity.pendingFlag =false;
    }
}
