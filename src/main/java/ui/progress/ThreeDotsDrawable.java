/*
 * Draws three dots in a row, centred in the drawable. Each dot shrinks to 30% and grows back every
 * 750 ms, and start delays 120 ms apart make the pulse run from left to right.
 */
package ui.progress;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import indicator.IndicatorDrawable;

import java.util.ArrayList;

public final class ThreeDotsDrawable extends IndicatorDrawable {

    public final float[] dotScales = {1.0f, 1.0f, 1.0f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int   width         = DrawableSize.width();
        int   height        = DrawableSize.height();
        float circleCount   = 3.0f;
        float radiusSpacing = 4;
        // Three diameters plus two 4-pixel gaps fit the smaller side, so a minimum side of 60
        // gives radius (60 − 8) / 6 ≈ 8.67.
        float radius        = (Math.min(width, height) - 2 * radiusSpacing) / (2 * circleCount);
        // This puts the middle dot at width / 2 (integer division), so a width of 100 gives x =
        // 28.67, 50 and 71.33.
        float startX        = width / 2 - radius * 2 - radiusSpacing;
        float startY        = height / 2;

        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate(startX + i * radius * 2 + i * radiusSpacing, startY);
            float scale = dotScales[i];
            canvas.scale(scale, scale);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[]                   delays   = {120, 240, 360};

        for (int i = 0; i < 3; i++) {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(delays[i]);

            int index = i;
            // Each listener writes only its own slot and then redraws, and index is an effectively
            // final copy of i.
            updateListeners.put(animator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dotScales[index] = (float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
            animators.add(animator);
        }

        return animators;
    }
}
