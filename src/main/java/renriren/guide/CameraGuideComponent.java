package renriren.guide;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renriren.R;

/**
 * The first-run hint over the main screen's bottom bar: the camera hint (guide_camera) shown
 * above the bar and centred on it. Taps on the hint itself are consumed; the guide closes when
 * the highlighted bar is tapped.
 */
public final class CameraGuideComponent implements com.binioter.guideview.OooO0O0_2 {

    @Override
    public final int OooO00o() {
        return ANCHOR_TOP;
    }

    @Override
    public final View OooO0O0(LayoutInflater layoutInflater) {
        LinearLayout ll = (LinearLayout) layoutInflater.inflate(R.layout.guide_camera, null);
        // The empty listener makes the hint clickable, so taps on it do not reach the views below.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return ll;
    }

    @Override
    public final int OooO0OO() {
        return Gravity.CENTER;
    }

    @Override
    public final int OooO0Oo() {
        return 0;
    }

    @Override
    public final int OooO0o0() {
        // A little above the bar, in dp.
        return -10;
    }

    @Override
    public final int getWidth() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }
}
