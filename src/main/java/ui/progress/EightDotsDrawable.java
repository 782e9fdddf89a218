/*
 * Draws a ring of eight dots that pulse in a wave. Each dot has its own scale slot and alpha slot.
 * createAnimators makes one scale animator and one alpha animator per dot, and their listeners
 * write into those slots and call invalidateSelf. draw then reads the slots on the next pass.
 */
package ui.progress;

import app.ui.Utils;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import indicator.IndicatorDrawable;

import java.util.ArrayList;

public final class EightDotsDrawable extends IndicatorDrawable {

    /**
     * Slot i belongs to the dot at angle i × 45°, and every dot starts at full size and full
     * opacity.
     */
    public final float[] scales = {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
    public final int[] alphas = {255, 255, 255, 255, 255, 255, 255, 255};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Integer division applies here: a width of 100 gives radius 10 and a ring of radius 40,
        // so dot 2 sits at cx = 50 + 40·cos 90° = 50.
        float radius = DrawableSize.width() / 10;
        int   num    = 8;

        for (int i = 0; i < num; i++) {
            // Save and restore stop each dot's translate and scale from carrying over to the next
            // dot.
            canvas.save();
            int   centerX = DrawableSize.width() / 2;
            int   centerY = DrawableSize.height() / 2;
            float cx =
                    (float) (centerX + (DrawableSize.width() / 2 - radius) * Math.cos(Math.PI / 4 * i));
            float cy =
                    (float) Utils.sinScaleOffset(Math.PI / 4 * i, DrawableSize.width() / 2 - radius, centerY);
            canvas.translate(cx, cy);

            float scale = scales[i];
            canvas.scale(scale, scale);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Delays step by 120 ms and then by 60 ms for the last dot, so the pulse travels round the
        // ring.
        int[]                   delays   = {0, 120, 240, 360, 480, 600, 720, 780, 840};

        int num = 8;
        for (int i = 0; i < num; i++) {
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            scaleAnimator.setDuration(1000);
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setStartDelay(delays[i]);

            // The loop variable is copied because the listener can only capture an effectively
            // final variable.
            int index = i;
            updateListeners.put(scaleAnimator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 77, 255);
            alphaAnimator.setDuration(1000);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator.setStartDelay(delays[i]);

            updateListeners.put(alphaAnimator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });

            animators.add(scaleAnimator);
            animators.add(alphaAnimator);
        }
        return animators;
    }
}
