package app.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import com.auto.crop.SmartCropper;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One auto-capture detection pass: grabs the current preview frame (small), finds the document's
 * corners and reports them to the handler. Message 0 carries a List of four Points in frame pixels,
 * with activity.scaleX/scaleY set to the frame size; message 1 means no document was found.
 */
public final class CameraOpenThread extends Thread {
    /** Width the preview frame is reduced to before detection. */
    public static final int FRAME_WIDTH = 360;

    public final CameraActivity activity;
    public final Handler handler;

    public CameraOpenThread(CameraActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap frame = null;
        try {
            frame = grabFrame();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        List<Point> points = null;
        if (frame != null) {
            try {
                Point[] corners = SmartCropper.scan(frame);
                if (isDocument(corners, frame)) {
                    points = new ArrayList<>();
                    for (Point p : corners) {
                        points.add(p);
                    }
                    activity.scaleX = frame.getWidth();
                    activity.scaleY = frame.getHeight();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        Message message = Message.obtain(handler);
        if (points != null) {
            message.what = 0;
            message.obj = points;
        } else {
            message.what = 1;
        }
        message.sendToTarget();
    }

    /**
     * The preview frame must be read on the UI thread; this thread waits up to one second for it.
     */
    public final Bitmap grabFrame() throws InterruptedException {
        final Bitmap[] result = new Bitmap[1];
        final CountDownLatch latch = new CountDownLatch(1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int w = activity.textureView.getWidth();
                    int h = activity.textureView.getHeight();
                    if (w > 0 && h > 0 && activity.textureView.isAvailable()) {
                        int fw = Math.min(FRAME_WIDTH, w);
                        result[0] = activity.textureView.getBitmap(fw, Math.max(1, h * fw / w));
                    }
                } finally {
                    latch.countDown();
                }
            }
        });
        latch.await(1, TimeUnit.SECONDS);
        return result[0];
    }

    /**
     * Four corners that are not just the frame's own corners (what the scan gives when it finds
     * nothing).
     */
    public static boolean isDocument(Point[] corners, Bitmap frame) {
        if (corners == null || corners.length < 4) {
            return false;
        }
        int onEdge = 0;
        for (int i = 0; i < 4; i++) {
            Point p = corners[i];
            if (p == null) {
                return false;
            }
            boolean cornerX = p.x <= 1 || p.x >= frame.getWidth() - 2;
            boolean cornerY = p.y <= 1 || p.y >= frame.getHeight() - 2;
            if (cornerX && cornerY) {
                onEdge++;
            }
        }
        return onEdge < 4;
    }
}
