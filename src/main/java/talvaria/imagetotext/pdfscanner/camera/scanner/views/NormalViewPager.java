package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off. While canMove is false the pager ignores touch
 * drags, so pages change only through setCurrentItem.
 */
public class NormalViewPager extends ViewPager {
    public boolean canMove = true;

    public NormalViewPager(Context context) {
        super(context);
    }

    public NormalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canMove) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Multi-touch inside zoomable pages can hand ViewPager a pointer it no longer tracks.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canMove) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
