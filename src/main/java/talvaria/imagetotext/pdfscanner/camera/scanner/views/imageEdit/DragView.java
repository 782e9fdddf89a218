/*
 * Acts as a drag handle that resizes another view vertically: dragging a finger on it changes the
 * target's height by the vertical distance moved. The target may be a CustomPaintView or a
 * WorkCheckView, and both are resized by setting their viewHeight field and calling requestLayout.
 * Any other target, or none, is ignored.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import util.AdLog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.log.Logger;

public class DragView extends RelativeLayout {
    public DragView(Context context) {
        super(context);
    }
    public DragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public DragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public float startY;
    /**
     * View to resize; while null, drags do nothing.
     */
    public View target;

    /**
     * Always returns true so the view keeps getting MOVE events after DOWN.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                float startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // deltaY is measured from the DOWN point, not from the previous move.
                float deltaY = currentY - startY;
                if(target instanceof CustomPaintView) {
                    CustomPaintView view = (CustomPaintView) target;
                    int height = (int) (view.getMeasuredHeight() + deltaY);
                    // The new height is capped at screen height minus 150dp and floored at 50dp,
                    // and the floor wins if the two clash. E.g. measured 600, deltaY 40, screen
                    // 2000 px at density 3: cap 1550, floor 150, result 640.
                    int min = Math.min(height, view.getResources().getDisplayMetrics().heightPixels - AdLog.dpToPx(view.getContext(), 150));
                    int max = Math.max(min, AdLog.dpToPx(view.getContext(), 50));
                    view.viewHeight = max;
                    view.requestLayout();
                }else if(target instanceof WorkCheckView){
                    WorkCheckView view = (WorkCheckView) target;
                    Logger.logObject(deltaY);
                    int height = (int) (view.getMeasuredHeight() + deltaY);
                    int min = Math.min(height, view.getResources().getDisplayMetrics().heightPixels - AdLog.dpToPx(view.getContext(), 150));
                    int max = Math.max(min, AdLog.dpToPx(view.getContext(), 50));
                    view.viewHeight = max;
                    view.requestLayout();
                }
                break;
        }
        return true;
    }
}
