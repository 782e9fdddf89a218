/*
 * Framework draw calls prepare the canvas and shared paint, then hand off to the subclass's
 * draw(Canvas, Paint); start builds the subclass's animators once and runs them. Update listeners
 * live in updateListeners because stop strips them from the animators and start re-attaches them
 * from there.
 */
package indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

import ui.progress.DrawableSize;

/**
 * Base of the animated loading indicators: subclasses draw one frame with the shared paint and
 * build their animators; the update listener of each animator (in updateListeners) changes the
 * subclass's state and calls invalidateSelf. start / stop run the animators.
 */
public abstract class IndicatorDrawable extends Drawable implements Animatable {

    public final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Built lazily by the first start and reused after that; it stays null until then, so stop and
     * isRunning do nothing before a start.
     */
    private ArrayList<ValueAnimator> animators;
    /**
     * Applied to the paint on every draw, so it overrides the alpha byte of any colour passed to
     * setColor.
     */
    private int alpha = 255;

    protected IndicatorDrawable() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws one frame; DrawableSize holds this drawable's size while it runs.
     */
    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Set before the subclass draws so it can size its shapes. Translating to the bounds'
        // corner lets the subclass draw from (0,0).
        DrawableSize.set(bounds.width(), bounds.height());
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        paint.setAlpha(alpha);
        draw(canvas, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (animators == null) {
            animators = createAnimators();
        }
        // Covers createAnimators returning null, and a second start while any animator is still
        // running.
        if (animators == null || isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                // Removing the listener first keeps a repeated start from registering the same
                // listener twice.
                animator.removeUpdateListener(listener);
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (ValueAnimator animator : animators) {
            if (animator.isStarted()) {
                // The listeners are removed before end(), so the jump to the end value does not
                // update the subclass's state.
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (Animator animator : animators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }
}
