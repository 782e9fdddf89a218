package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MakeSignActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.document.cam.scanner.imagetotext.R;

/** Signatures and annotation (issue 9): each run from its screen on pictures the test makes. */
@RunWith(RobolectricTestRunner.class)
public class SignAnnotTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /** Lays the activity's window out at a phone's size. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger stroke through the points given (x, y pairs in the view's coordinates). */
    static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** Job 38: a stroke drawn and confirmed comes back as a PNG: black along the stroke, transparent elsewhere. */
    @Test
    public void drawnSignatureIsSavedAsTransparentPng() {
        MakeSignActivity make = Robolectric.buildActivity(MakeSignActivity.class).setup().get();
        layout(make);
        stroke(make.drawView, 100, 100, 200, 150, 300, 100);
        int r = (int) (make.drawView.paths.get(0).width / 2);
        make.findViewById(R.id.f_).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(make).getResultCode());
        String path = shadowOf(make).getResultIntent().getStringExtra("signPath");
        Bitmap sign = BitmapFactory.decodeFile(path);
        assertEquals(200 + 2 * r, sign.getWidth());
        assertEquals(Color.BLACK, sign.getPixel(r, r));
        assertEquals(Color.TRANSPARENT, sign.getPixel(200 + r, 50 + r));
    }
}
