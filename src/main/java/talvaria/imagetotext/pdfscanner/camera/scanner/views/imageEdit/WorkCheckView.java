/*
 * Shows a page bitmap that can be pinch-zoomed and panned with two fingers, draws check results
 * over it, and sends taps on error results to WorkCheckActivity. Drawing and hit testing both read
 * one shared WorkMainData: myScale is the zoom, lt is the page's top-left corner in view pixels,
 * and hDivW keeps the page aspect. Each WorkCheckBean maps itself to view coordinates through
 * getRect, using those same values. setSrcImg must run first, because setImgInfo and
 * setSelectedError return early when there is no data. Touch events go to the scale detector first
 * and then to the gesture detector, and selecting an item changes the forced view height.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import app.document.DisplayUtils;

import app.scan.FloatPoint;
import app.scan.WorkMainData;

import app.core.DialogStyler;

import app.document.DisplayUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckBean;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

public class WorkCheckView extends LinearLayout {
    /**
     * Zoom at the start of the current pinch; onScale adds scaleDelta to it.
     */
    public double baseScale = 0;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public WorkMainData wrapData;

    public Paint rectPaint;
    public Paint textPaint;

    /**
     * Forced height in pixels for onMeasure; 0 means not yet chosen.
     */
    public int viewHeight = 0;

    public Bitmap rightIcon;
    public Bitmap errorBitmap;

    public String label = "";
    /**
     * Index into checkBeans whose label bubble is drawn; -1 draws none.
     */
    public int selectedIndex = -1;

    /**
     * Set by the first selection that shrinks the view and never cleared, so later selections keep
     * whatever height is current.
     */
    public boolean heightApplied = false;

    /**
     * Sum of (scaleFactor - 1) over the current pinch, reset in onScaleBegin.
     */
    public float scaleDelta = 0;

    /**
     * Page offset when the pinch began; onScale derives each new offset from it, not from the
     * running offset.
     */
    public FloatPoint savedOffset;

    public OnItemClickListener itemClickListener = null;

    public void initGestures() {
        scaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        double scaleFactor = detector.getScaleFactor();
                        double scaleMin = 1;
                        double scaleMax = 20;




                        // The growth is additive: starting from 1, factors 1.1 then 1.05 give a
                        // delta of 0.15 and a zoom of 1.15, which is then clamped to 1..20.
                        scaleDelta = scaleDelta + (float) scaleFactor - 1;
                        double preScale = baseScale;

                        wrapData.myScale = (float) Math.max(scaleMin ,(Math.min((baseScale + scaleDelta), scaleMax)));

                        double scale = wrapData.myScale;

                        double widthScaled = scale * getMeasuredWidth();

                        // Leftmost allowed offset: the extra scaled width as a negative number.
                        double diffX = getMeasuredWidth() - widthScaled;

                        if(scale == 1) {
                            diffX = 0;
                        }

                        float savedOffsetX = savedOffset.x;

                        double wid = getMeasuredWidth();
                        // Shifts by half the width gained since the pinch began, so the zoom grows
                        // around the middle. Example: width 1000, start scale 1, new scale 1.15,
                        // start x 0 give widthScaled 1150, diffX -150 and movX 75, so x =
                        // max(-150, min(-75, 0)) = -75.
                        double movX = (wid * (scale - preScale)/2) ;

                        float offsetResX = (float)  Math.max(diffX,Math.min(savedOffsetX - movX, 0));


                        // Lowest allowed top offset: the view height minus the scaled content height
                        double diffY = getMeasuredHeight() - Math.max(widthScaled*wrapData.hDivW, scale * getMeasuredHeight());


                        double hig = getMeasuredHeight();

                        float savedOffsetY = savedOffset.y;

                        double movY = (hig * (scale - preScale)/2);

                        // Clamped like x: no gap above the page (at most 0), and no higher than
                        // diffY allows at the bottom.
                        float offsetResY = (float) Math.max(diffY,Math.min(savedOffsetY - movY, 0));

                        // A new FloatPoint is stored instead of changing the old one, so
                        // savedOffset still holds the offset from the start of the pinch.
                        wrapData.lt = new FloatPoint(offsetResX,offsetResY);
                        invalidate();
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // The detector calls this before onScale, so the zoom and offset captured
                        // here anchor every onScale of this pinch.
                        baseScale = wrapData.myScale;
                        savedOffset = wrapData.lt;
                        scaleDelta = 0;
                        return true;
                    }

                    @Override
                    public void onScaleEnd(@NonNull ScaleGestureDetector detector) {

                    }
                });

        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent event) {
                boolean handled = super.onSingleTapUp(event);
                // Acts only on a one-finger tap.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int pointerCount = event.getPointerCount();
                    if(pointerCount != 1) {
                        return handled;
                    }
                    float x = event.getX();
                    float y = event.getY();

                    handleTap(x, y);
                }
                return handled;
            }


            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {

                int pointerCount = e2.getPointerCount();
                // Only two-finger drags pan; a one-finger drag returns false and falls through to
                // the switch in onTouchEvent.
                if(pointerCount != 2) {
                    return false;
                }

                float x = WorkCheckView.this.wrapData.lt.x;
                float xOffset = DialogStyler.clampOffsetX(distanceX, WorkCheckView.this.wrapData.myScale,getMeasuredWidth(),x);

                float yOffset = DialogStyler.clampOffsetY(wrapData.hDivW,wrapData.myScale,distanceY,wrapData.lt.y,getMeasuredWidth(),getMeasuredHeight());

                WorkCheckView.this.wrapData.lt = new FloatPoint (xOffset,yOffset);

                WorkCheckView.this.invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(@NonNull MotionEvent event) {
                boolean handled = super.onDoubleTapEvent(event);
                // Runs on the up of the second tap, so a double tap also hits items the way a
                // single tap does.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int pointerCount = event.getPointerCount();
                    if(pointerCount != 1) {
                        return handled;
                    }
                    float x = event.getX();

                    float y = event.getY();

                    handleTap(x, y);
                }
                return handled;
            }
        };
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Passes zero movement to the DialogStyler offset functions so the current offset
                // is checked against the new measured size, for example after updateHeight; no
                // redraw is requested here.
                if(wrapData == null ) return;
                float x = wrapData.lt.x;


                float xOffset = DialogStyler.clampOffsetX(0, wrapData.myScale,getMeasuredWidth(),x);

                float yOffset = DialogStyler.clampOffsetY(wrapData.hDivW,wrapData.myScale,0,wrapData.lt.y,getMeasuredWidth(),getMeasuredHeight());

                wrapData.lt = new FloatPoint(xOffset, yOffset);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed here first so a pinch is tracked even when it begins like a tap or a
        // scroll.
        scaleDetector.onTouchEvent(event)   ;

        // Events during a pinch are consumed before they reach tap and scroll handling.
        if(scaleDetector.isInProgress()) {
            return true;
        }

        if(!scaleDetector.isInProgress()) {
            if( gestureDetector.onTouchEvent(event)) {
                return true;
            }
        }

        float currentX = event.getX();
        float currentY = event.getY();
        // Reached only when neither detector consumed the event, and it only redraws; returning
        // true keeps the rest of the touch stream coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //2-手指移动
                int pointerCount = event.getPointerCount();
                if(pointerCount == 1) {
                    invalidate();

                }


                break;
            case MotionEvent.ACTION_UP:
                //3-手指抬起

                invalidate();
                break;
        }

        return true;
    }

    public void handleTap(float x, float y) {
        Log.i("CustomPaintView", "onSingleTapConfirmed  " + x + "  " + y );
        WorkMainData wrapData = WorkCheckView.this.wrapData;

        if(wrapData == null) {
            return ; 
        }

        // Each bean's rect uses the same scale and offset as onDraw, so hits match what is drawn.
        List<WorkCheckBean> checkBeans = wrapData.checkBeans;
        for (int i = 0; i < checkBeans.size(); i++) {
            Rect rect = checkBeans.get(i).getRect(WorkCheckView.this.wrapData.imageW, WorkCheckView.this.wrapData.imageH,getMeasuredWidth(), WorkCheckView.this.wrapData.myScale, WorkCheckView.this.wrapData.lt.x, WorkCheckView.this.wrapData.lt.y);
            boolean hit = rect.contains((int) x, (int) y);

            if (hit && (itemClickListener != null)) {

                WorkCheckBean workCheckBean = checkBeans.get(i);

                // Only error results react; a hit on a correct result is skipped.
                if (!workCheckBean.isError()) {
                    continue;
                }


                // The listener must be a WorkCheckActivity.ItemClickListener or this cast throws.
                // The loop does not stop at a hit, so overlapping error rects are each shown in
                // turn and the last one sets currentIndex.
                WorkCheckActivity workCheckActivity = ((WorkCheckActivity.ItemClickListener) itemClickListener).activity;

                workCheckActivity.currentIndex = i;

                workCheckActivity.showErrorItem(workCheckBean);
            }
        }
    }

    public void updateHeight(boolean isRestore) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Tall height: screen height less 210 dp.
        int restoredHeight = displayMetrics.heightPixels - DisplayUtils.dpToPx(getContext(), 210F);

        // Integer division: a 2400-pixel screen gives 800.
        int thirdHeight = displayMetrics.heightPixels / 3;

        viewHeight = isRestore? restoredHeight : thirdHeight;

        // The new height takes effect through onMeasure.
        requestLayout();
    }

    public void selectItem(int index, String alert) {
        // Needs wrapData set; setSelectedError checks this before calling.
        Logger.logObject("myScale: " + wrapData.myScale);

        selectedIndex = index;
        label = alert;
        requestLayout();
        // Clearing the selection resets zoom to 1 and restores the tall height; the offset lt is
        // left as it is.
        if(index == -1 ) {
            wrapData.myScale = 1;
            updateHeight(true);
        }else {
            // Shrinks the view to a third of the screen on the first selection only.
            if(!heightApplied) {
                updateHeight(false);
                heightApplied = true;
            }
        }
    }


    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.i("CustomPaintView", "onDraw");
        super.onDraw(canvas);
        if (wrapData == null) {
            return;
        }


        // Paints are created lazily on the first draw that has data.
        if (rectPaint == null) {
            rectPaint = new Paint();
            rectPaint.setColor(Color.WHITE);
        }

        if (textPaint == null) {
            textPaint = new Paint();
        }


        rightIcon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.iv_right);

        errorBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.iv_work_check_error);
        double scale = wrapData.myScale;
        FloatPoint lt = wrapData.lt;

        // The page rect spans canvas width times zoom, so zoom 1 fills the width. Example: width
        // 1000, scale 2, hDivW 1.5 and lt (-500, -200) give a rect from (-500, -200) to (1500,
        // 2800).
        double right = lt.x + canvas.getWidth() * scale;
        // The drawn height is the drawn width times hDivW.
        double bottom = lt.y + canvas.getWidth() * scale * wrapData.hDivW ;

        RectF rectF = new RectF(lt.x, lt.y, (float) right, (float) bottom);
        canvas.drawRect(rectF, rectPaint);


        // The source rect covers the whole image, which is stretched into rectF.
        Rect rect = new Rect(0, 0, (int) wrapData.imageW, (int) wrapData.imageH);

        canvas.drawBitmap(wrapData.image, rect, rectF, rectPaint);

        for (int i = 0; i < wrapData.checkBeans.size(); i++) {

            WorkCheckBean workCheckBean = wrapData.checkBeans.get(i);

            Rect canvasRect = workCheckBean.getRect(wrapData.imageW, wrapData.imageH,
                    canvas.getWidth(), wrapData.myScale, lt.x, lt.y);

            boolean error = workCheckBean.isError();
            int itemWidth = canvasRect.right - canvasRect.left;
            int itemHeight = canvasRect.bottom - canvasRect.top;
            // Errors get the error bitmap stretched over the whole item rect; other results get a
            // square icon of 30 px times zoom at the rect's right edge, with its top at the rect's
            // vertical middle.
            if (error) {
                Bitmap bitmap = errorBitmap;
                Bitmap scaledBitmap = DisplayUtils.scaleBitmap(bitmap, itemWidth, itemHeight);
                canvas.drawBitmap(scaledBitmap, canvasRect.left, canvasRect.top, rectPaint);
            } else {
                Bitmap bitmap = DisplayUtils.scaleBitmap(rightIcon, (float) (30 * scale),
                        (float) (30 * scale));

                canvas.drawBitmap(bitmap, canvasRect.right, canvasRect.top + (canvasRect.bottom - canvasRect.top) / 2 , rectPaint
                );
            }

            if(selectedIndex != -1 && selectedIndex == i) {



                //绘制文字（文字位置为绘制原点）

                textPaint.setColor(getResources().getColor(R.color.colorPrimary));




                // Horizontal centre of the item.
                float cx = (canvasRect.right - (canvasRect.right - canvasRect.left) / 2);

                float radius = (float) (20 * scale);

                // The circle is centred one radius above the item's top, so its bottom touches the
                // item.
                canvas.drawCircle(cx,canvasRect.top - radius  , radius, textPaint);



                textPaint.setColor(getResources().getColor(R.color.black));
                textPaint.setTextSize(radius);

                // Text size equals the radius; the baseline sits half a radius above the item top,
                // shifted left by a quarter radius.
                canvas.drawText(label, cx - radius/4 ,canvasRect.top - radius/2, textPaint);

            }

        }
    }

    public void setWrapData(WorkMainData wrapData) {
        this.wrapData = wrapData;
        invalidate();
    }

    /**
     * Shows bitmap as the page, with the sizes filled in the way WorkCheckActivity fills them. The
     * check results set earlier are kept; until setImgInfo is called there are none.
     */
    public void setSrcImg(Bitmap bitmap) {
        WorkMainData data = new WorkMainData();
        double imageHeight = bitmap.getHeight();
        double imageWidth = bitmap.getWidth();
        // Example: a bitmap 3000 wide and 4000 high gives hDivW of about 1.33.
        data.hDivW = imageHeight / imageWidth;
        data.imageW = imageWidth;
        data.imageH = imageHeight;
        data.image = bitmap;
        // Existing results carry over to the new image; the first image gets an empty list.
        data.checkBeans = (wrapData != null && wrapData.checkBeans != null)
                ? wrapData.checkBeans : new ArrayList<WorkCheckBean>();
        setWrapData(data);
    }

    /** Sets the check results drawn over the page set by setSrcImg. */
    public void setImgInfo(List<WorkCheckBean> checkBeans) {
        if (wrapData == null) {
            return;
        }
        wrapData.checkBeans = checkBeans;
        invalidate();
    }

    /** Marks the error at index with its name as label; index -1 clears the selection. */
    public void setSelectedError(String name, int index) {
        if (wrapData == null) {
            return;
        }
        selectItem(index, name);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The first measure before any selection uses the tall height.
        if(viewHeight==0) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            int restoredHeight = displayMetrics.heightPixels - DisplayUtils.dpToPx(getContext(), 210F);
            viewHeight = restoredHeight;
        }
        // Height is always forced to exactly viewHeight, whatever the parent asks; the width spec
        // is passed through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    public WorkCheckView(Context context) {
        super(context);
        // Each constructor sets up the detectors so onTouchEvent never sees them null.
        initGestures();
    }

    public WorkCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestures();

    }

    public WorkCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures();
    }



    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Empty marker type; handleTap casts it to WorkCheckActivity.ItemClickListener to reach the
     * activity.
     */
    public interface OnItemClickListener {
    }
}
