/*
 * Shows a scanned page bitmap with recognized text-line boxes over it. The user picks lines by
 * tapping or by swiping one finger across them, zooms by pinching and pans with two fingers. The
 * zoom and pan are stored in wrapData as myScale and the top-left point lt. onDraw, the touch hit
 * tests and the gesture listeners all pass these same values to each line's getRect, so the boxes
 * stay aligned with the image. Each invalidate call, once wrapData and boundView are set, also
 * rebuilds the bound TextView's text from the checked lines, so a selection change shows up there
 * at once.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import app.document.ViewUtils;

import app.scan.FloatPoint;
import app.scan.HideEmptyRunnable;
import app.scan.ResultMainData;

import app.core.DialogStyler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;

import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import app.log.Logger;
import util.AdLog;

public class CustomPaintView extends LinearLayout {
    public Paint checkedPaint;
    public Paint uncheckedPaint;
    public Paint borderPaint;
    public Paint whitePaint;
    public Paint textPaint;
    /**
     * Previous finger point, used as the control point of the next quadTo so the swipe path
     * follows the finger.
     */
    public float lastX,lastY;
    public ScaleGestureDetector scaleDetector;

    private final Handler handler = new Handler(Looper.getMainLooper());
    public CustomPaintView(Context context) {
        super(context);
        initGestures();
    }

    public CustomPaintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public CustomPaintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures();
    }

    /**
     * Draws nothing until wrapData is set, and the paints are created on the first real draw and
     * then kept. The order matters: the white backing rect, then the bitmap, then each line's box,
     * then the swipe path last so it stays on top of the boxes.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        Log.i("CustomPaintView", "onDraw");
        super.onDraw(canvas);
        if(wrapData==null){
            return;
        }
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint = new Paint(Paint.DITHER_FLAG);
            textPaint.setColor(Color.BLACK);
            textPaint.setStrokeWidth(1f);
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            textPaint.setTextSize(24f);
        }
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint = new Paint(Paint.DITHER_FLAG);
            borderPaint.setColor(ViewUtils.getColor(getContext(),"color_main_function"));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(AdLog.dpToPx(getContext(),5f));
            borderPaint.setAntiAlias(true);
            borderPaint.setDither(true);
        }
        if (whitePaint == null) {
            whitePaint = new Paint();
            whitePaint.setColor(Color.WHITE);
        }
        if (checkedPaint == null) {
            checkedPaint = new Paint();
            checkedPaint.setColor(ViewUtils.getColor(getContext(),"color_main_function_trans_50"));
            checkedPaint.setStyle(Paint.Style.FILL);
        }
        if (uncheckedPaint == null) {
            uncheckedPaint = new Paint();
            uncheckedPaint.setColor(ViewUtils.getColor(getContext(),"color_main_function_pressed"));
            uncheckedPaint.setStyle(Paint.Style.STROKE);
            uncheckedPaint.setStrokeWidth(2f);
        }
        double scale = wrapData.myScale;
        FloatPoint offset = wrapData.lt;
        float x = offset.x;
        // hDivW is the height-per-width factor. With canvas width 1000, scale 2 and hDivW 1.5,
        // the image rect is 2000 wide and 3000 tall, starting at lt.
        double x_r = x + canvas.getWidth()*scale;
        float y = offset.y;
        double y_d = y + canvas.getWidth()*scale*wrapData.hDivW;

        RectF rec = new RectF(x, y, (float) x_r, (float) y_d);
        canvas.drawRect(rec,whitePaint);

        // The whole bitmap, imageW by imageH pixels, is stretched into the zoomed rect.
        Rect src = new Rect(0,0, (int) wrapData.imageW, (int) wrapData.imageH);
        canvas.drawBitmap(wrapData.image,src,rec,whitePaint);
        List<ResultData.Lines> lines = wrapData.resultData.lines;
        for (ResultData.Lines line : lines) {
            // Each box comes from the line's own getRect, given the image size, canvas width, zoom
            // and offset, so the same call in the touch code hits exactly the shape drawn here;
            // checked boxes are filled translucent, others only outlined.
            Path path = line.getRect(wrapData.imageW,wrapData.imageH,canvas.getWidth(),scale,x,y);
            if (line.checked) {
                canvas.drawPath(path, checkedPaint);
            } else {
                canvas.drawPath(path, uncheckedPaint);
            }
        }
        // 覆盖超出部分
        canvas.drawRect(new Rect(0, canvas.getHeight(), (int) x_r, (int) y_d),whitePaint);
        // touchPath is reset on both DOWN and UP, so this draws a visible stroke only while a
        // swipe is under way.
        canvas.drawPath(touchPath,borderPaint);
    }

    /**
     * Height used by onMeasure; 0 means derive it from the width. DragView writes this field and
     * calls requestLayout to resize the view.
     */
    public int viewHeight = 0;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure fixes the height at two thirds of the width, e.g. 1080 wide gives 720;
        // later measures keep the stored value until something else sets viewHeight.
        if(viewHeight==0) {
            viewHeight = MeasureSpec.getSize(widthMeasureSpec) * 2 / 3;
        }
        // EXACTLY replaces the parent's height spec, so the view's own layout height is ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    public ResultMainData wrapData;
    public final Path touchPath = new Path();

    /**
     * Zoom and top-left captured when a pinch begins; each onScale step is computed from these
     * plus the summed factor, not from the previous step's result.
     */
    public double baseScale;
    public FloatPoint offset;

    /**
     * Pinch takes priority: while the scale detector is busy nothing else runs. Next, the gesture
     * detector handles taps and two-finger panning, and if it consumes the event the stroke logic
     * below is skipped. Always returns true so the view keeps receiving the rest of the gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 判断当前是否为缩放
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) {
            return true;
        }
        if(!scaleDetector.isInProgress()){
            if(gestureDetector.onTouchEvent(event)){
                return true;
            }
        }

        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                touchPath.reset();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // A one-finger move extends the swipe and marks any line it touches; it never
                // unchecks, so swiping only adds to the selection.
                if (event.getPointerCount() == 1 && wrapData != null) {
                    touchPath.quadTo(lastX, lastY, touchX, touchY);
                    lastX = touchX;
                    lastY = touchY;
                    // getFillPath widens the thin path into the 5dp band the user sees, so a line
                    // counts as hit when the drawn stroke overlaps it, not only the centerline.
                    Paint strokePaint = new Paint();
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setStrokeWidth(AdLog.dpToPx(getContext(),5f));
                    Path strokeArea = new Path();
                    strokePaint.getFillPath(touchPath, strokeArea);
                    for (ResultData.Lines line : wrapData.resultData.lines) {
                        Path path = line.getRect(wrapData.imageW,wrapData.imageH,getMeasuredWidth(),wrapData.myScale,wrapData.lt.x,wrapData.lt.y);
                        Path selectPath = new Path();
                        selectPath.addPath(strokeArea);
                        // INTERSECT leaves selectPath empty unless the band and the box share some
                        // area.
                        selectPath.op(path,Path.Op.INTERSECT);
                        if (!selectPath.isEmpty()) {
                            line.checked = true;
                        }
                    }
                    // This invalidate also pushes the new selection text to boundView.
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The stroke restarts from the finger that stays down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                touchPath.reset();
                touchPath.moveTo(event.getX(keep), event.getY(keep));
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            }
            case MotionEvent.ACTION_DOWN:
                touchPath.reset();
                touchPath.moveTo(touchX, touchY);
                lastX = touchX;
                lastY = touchY;
                break;
        }
        return true;
    }

    /**
     * Sum of (factor - 1) over the current pinch; e.g. factors 1.1 then 1.2 give 0.3, so from
     * baseScale 1 the zoom becomes 1.3.
     */
    public float scaleDelta = 0;
    /**
     * Select-all state; the toggle click flips it and setTextState applies it to every line.
     */
    public boolean selectAll = true;
    public void setBind(TextView boundView) {
        this.boundView = boundView;
    }
    /**
     * Sets every line's checked flag to the given value and redraws. The label and icon update is
     * posted, and it reads the field rather than the parameter, so it shows whatever state the
     * field holds when it runs.
     */
    private void setTextState(boolean selectAll){
        this.selectAll = selectAll;
        post(new Runnable() {
            @Override
            public void run() {
                TextView select_tv = findViewById(R.id.af_);
                ImageView select_img = findViewById(R.id.sm);
                select_tv.setText(getContext().getText(CustomPaintView.this.selectAll?com.me.maccount.R.string.image_to_text_select_all_cancel:com.me.maccount.R.string.image_to_text_select_all));
                select_img.setImageResource(CustomPaintView.this.selectAll?com.me.maccount.R.drawable.ic_check_radio_se:com.me.maccount.R.drawable.ic_check_radio);
            }
        });

        for (ResultData.Lines lines : wrapData.resultData.lines) {
            lines.checked = selectAll;
        }
        invalidate();
    }
    public TextView boundView = null;
    public GestureDetector gestureDetector;

    /**
     * Called from each constructor. The click lookup is posted so it runs after construction, once
     * inflated child views can be found.
     */
    public final void initGestures() {
        post(new Runnable() {
            @Override
            public void run() {
                View select = findViewById(R.id.j_);
                select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTextState(!selectAll);
                    }
                });
            }
        });

        // 缩放处理器
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
                // Returning false when no data is loaded makes the detector ignore this pinch.
                if (wrapData == null) return false;
                baseScale = wrapData.myScale;
                offset = wrapData.lt;
                scaleDelta = 0;
                return true;
            }
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleDelta = detector.getScaleFactor() - 1 + scaleDelta;
                // Zoom stays within 1 to 20.
                double newScale =(float)Math.max(1, Math.min(baseScale+scaleDelta,20));
                double realVWidth = newScale==1?0:getMeasuredWidth()-((double) getMeasuredWidth())*newScale;
                // The horizontal offset shifts left by half the added width, zooming about the
                // center, then stays between 0 and width minus zoomed width. E.g. width 1000, base
                // 1, new 1.3, offset.x 0: 0 - 300/2 = -150, with limits 0 and -300, so x = -150.
                // At zoom 1 the lower limit is 0, which pins the image to the left edge.
                float x = (float) Double.max(Double.min(offset.x-((newScale-baseScale)*((double) getMeasuredWidth()))/2, 0),realVWidth);
                // The vertical offset shifts up by half the added view height, then stays at most
                // 0 and at least the view height minus the larger of the zoomed image height and
                // the zoomed view height.
                float y = (float) Double.max(getMeasuredHeight()-Math.max(getMeasuredWidth()*newScale*wrapData.hDivW,newScale*((double) getMeasuredHeight())),Double.min(offset.y-((newScale-baseScale)* getMeasuredHeight())/2,0));
                wrapData.myScale = newScale;
                wrapData.lt = new FloatPoint(x,y);
                invalidate();
                return true;
            }
            @Override
            public void onScaleEnd(@NonNull ScaleGestureDetector detector) {

            }
        });

        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            // Single and double taps both toggle the line under the finger on its UP event.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1) {
                    float x = e.getX(); // 获取第一个手指的X坐标
                    float y = e.getY(); // 获取第一个手指的Y坐标
                    toggleLineAt(x, y);
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1) {
                    float x = e.getX(); // 获取第一个手指的X坐标
                    float y = e.getY(); // 获取第一个手指的Y坐标
                    toggleLineAt(x, y);
                }

                return super.onDoubleTapEvent(e);
            }

            //重写onScroll方法
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only two-finger drags pan; returning false for one finger leaves the move to the
                // swipe selection in onTouchEvent.
                if (e2.getPointerCount() != 2) return false;
                if (wrapData == null) return false;
                // clampX and clampY turn the scroll distance, zoom, view size and current lt into
                // the new top-left.
                float newX = DialogStyler.clampX(distanceX, wrapData.myScale, getMeasuredWidth(), wrapData.lt.x);
                float newY = DialogStyler.clampY(wrapData.hDivW, wrapData.myScale, distanceY, wrapData.lt.y, getMeasuredWidth(), getMeasuredHeight());
                wrapData.lt = new FloatPoint(newX, newY);
                invalidate();
                return true;
            }

        };
        gestureDetector = new GestureDetector(getContext(),simpleOnGestureListener);
        // After each layout pass, such as a height change made through DragView, lt is run through
        // the same clamps with zero distance so it is re-clamped for the new size; no redraw is
        // requested here.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(wrapData==null){
                    return;
                }
                float newX = DialogStyler.clampX(0, wrapData.myScale, getMeasuredWidth(), wrapData.lt.x);
                float newY = DialogStyler.clampY(wrapData.hDivW, wrapData.myScale, 0, wrapData.lt.y, getMeasuredWidth(), getMeasuredHeight());
                wrapData.lt = new FloatPoint(newX, newY);
            }
        });
    }

    /**
     * Expects wrapData to be set. Flips every line whose box contains the point, truncated to
     * whole pixels, so overlapping boxes at that point all flip. Each box path becomes a Region
     * clipped to the line's getRegion, because Region.contains is the hit test.
     */
    public final void toggleLineAt(float x, float y) {
        Log.i("CustomPaintView","onSingleTapConfirmed  "+x+"  "+y);
        List<ResultData.Lines> lines = wrapData.resultData.lines;
        for (ResultData.Lines line : lines) {
            Path path = line.getRect(wrapData.imageW,wrapData.imageH,getMeasuredWidth(),wrapData.myScale,wrapData.lt.x,wrapData.lt.y);
            Region normalRegion = line.getRegion(wrapData.imageW,wrapData.imageH,getMeasuredWidth(),wrapData.myScale,wrapData.lt.x,wrapData.lt.y);
            Region normalPathRegion = new Region();
            normalPathRegion.setPath(path, normalRegion);
            boolean isInRegion = normalPathRegion.contains((int) x, (int) y);
            if (isInRegion) {
                line.checked = !line.checked;
                invalidate();
            } else {
                if (isInRegion) {
                    line.checked = !line.checked;
                }
            }
        }
    }

    @Override
    public final void invalidate() {
        super.invalidate();
        if(wrapData==null){
            return;
        }
        if(boundView==null){
            return;
        }
        String oldContent = boundView.getText().toString();
        ResultData resultData = wrapData.resultData;
        List<ResultData.Lines> lines = resultData.lines;
        String content = resultData.text;
        if(lines.isEmpty()&&!TextUtils.isEmpty(content)){
            // 没有框框时保留识别的全文
        }else{
            // 有框框的情况下，根据框框的选择做出变化
            StringBuilder res = new StringBuilder();
            for (ResultData.Lines line : lines) {
                if (line.checked) {
                    res.append(line.text).append("\n");
                }
            }
            content = res.toString();
        }
        if(!oldContent.equals(content)) {
            Logger.logObject("invalidate");
            boundView.setText(content);
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
        }
    }

    /**
     * invalidate both redraws and fills the bound text from the new data.
     */
    public void setWrapData(ResultMainData wrapData) {
        this.wrapData = wrapData;
        invalidate();
        post(new HideEmptyRunnable(this));
    }
}
