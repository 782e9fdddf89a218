/*
 * Animates integer values between keyframes. getValue boxes the result of getIntValue, which
 * either takes an override from the inherited value callback or interpolates between the
 * keyframe's start and end values.
 */
package app.animation;

import util.AdLog;
import app.utils.MathUtils;
import app.value.Keyframe;
import app.value.ValueCallback;

import java.util.List;

public final class IntegerKeyframeAnimation extends BaseKeyframeAnimation {
    public IntegerKeyframeAnimation(List list) {
        super(list);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float f) {
        return Integer.valueOf(getIntValue(keyframe, f));
    }

    public final int getIntValue(Keyframe<Integer> keyframe, float f) {
        Integer startValue = keyframe.startValue;
        // Both ends are required, so a keyframe lacking either fails here instead of interpolating
        // from null.
        if (startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        int startValueInt = startValue.intValue();
        int endValueInt = keyframe.endValue.intValue();
        ValueCallback<Integer> final_valueCallback = valueCallback;
        if (final_valueCallback != null) {
            keyframe.endFrame.floatValue();
            getCurrentProgress();
            Integer num = (Integer) final_valueCallback.getValue(startValueInt, endValueInt);
            // A non-null callback result wins, while a null result falls through to normal
            // interpolation.
            if (num != null) {
                return num.intValue();
            }
        }
        // Progress is clamped to the 0..1 range first, so values below 0 or above 1 behave like 0
        // or 1.
        return AdLog.interpolate(MathUtils.clamp(f, 0.0f, 1.0f), startValueInt, endValueInt);
    }
}
