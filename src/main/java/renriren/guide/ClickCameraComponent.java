/*
 * Supplies a fixed guide component that inflates guide_camera with no parent and gives its root a
 * listener that does nothing. Its OooO0O0_2 methods return constants: ANCHOR_RIGHT, Gravity.TOP,
 * 0, -10, and WRAP_CONTENT as the width.
 */
package renriren.guide;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renriren.R;

public final class ClickCameraComponent implements com.binioter.guideview.OooO0O0_2 {

    @Override
    public final int OooO00o() {
        return ANCHOR_RIGHT;
    }

    @Override
    public final LinearLayout OooO0O0(LayoutInflater layoutInflater) {
        LinearLayout ll;
        ll = (LinearLayout) layoutInflater.inflate(R.layout.guide_camera, null);

        // Even an empty listener makes the root clickable, so taps on it are consumed by this view
        // and do not reach views beneath it.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击时不做处理
            }
        });

        return ll;
    }

    @Override
    public final int OooO0OO() {
        return Gravity.TOP;
    }

    @Override
    public final int OooO0Oo() {
        return 0;
    }

    @Override
    public final int OooO0o0() {
        return -10;
    }

    @Override
    public final int getWidth() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }


}
