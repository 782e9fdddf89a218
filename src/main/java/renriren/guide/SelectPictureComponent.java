/*
 * Guide component that inflates guide_picture with no parent and passes any tap on its root to
 * clickListener. Its OooO0O0_2 methods return constants: ANCHOR_BOTTOM, Gravity.CENTER_VERTICAL,
 * 0, -200, and MATCH_PARENT as the width.
 */
package renriren.guide;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renriren.R;

public final class SelectPictureComponent implements com.binioter.guideview.OooO0O0_2 {

    @Override
    public final int OooO00o() {
        return ANCHOR_BOTTOM;
    }

    /**
     * The root's listener reads this field when a tap arrives, so it may be assigned before or
     * after inflation. While it is null, the tap is swallowed by the root.
     */
    public View.OnClickListener clickListener;

    @Override
    public final LinearLayout OooO0O0(LayoutInflater layoutInflater) {
        LinearLayout ll;
        ll = (LinearLayout) layoutInflater.inflate(R.layout.guide_picture, null);

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });


        return ll;
    }

    @Override
    public final int OooO0OO() {
        return Gravity.CENTER_VERTICAL;
    }

    @Override
    public final int OooO0Oo() {
        return 0;
    }

    @Override
    public final int OooO0o0() {
        return -200;
    }

    @Override
    public final int getWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }
}
