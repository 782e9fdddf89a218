/*
 * Guide component that inflates guide_album with no parent and forwards any tap on its root to
 * clickListener. Its OooO0O0_2 methods return constants: ANCHOR_BOTTOM, Gravity.CENTER_VERTICAL,
 * 20, -60, and MATCH_PARENT as the width.
 */
package renriren.guide;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renriren.R;

public final class SelectAlbumComponent implements com.binioter.guideview.OooO0O0_2 {

    @Override
    public final int OooO00o() {
        return ANCHOR_BOTTOM;
    }

    /**
     * Looked up on each tap rather than captured at inflation, so it can be set or replaced after
     * OooO0O0 returns. A null value leaves taps consumed with no effect.
     */
    public View.OnClickListener clickListener;

    @Override
    public final LinearLayout OooO0O0(LayoutInflater layoutInflater) {
        LinearLayout ll;
        ll = (LinearLayout) layoutInflater.inflate(R.layout.guide_album, null);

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
        return 20;
    }

    @Override
    public final int OooO0o0() {
        return -60;
    }

    @Override
    public final int getWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }
}
