/*
 * Static helpers that turn animation objects into non-negative durations, load formatted strings
 * from the application held by BasePopupSDK, and find the Activity behind a Context.
 */
package app.ui.window;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.animation.Animation;

import androidx.annotation.StringRes;

import java.lang.ref.Reference;

import razerdp.basepopup.BasePopupSDK;

/**
 * Animation, resource and context helpers.
 */
public final class AnimUtils {

    public static long getAnimationDuration(Animation animation) {
        if (animation == null) return 0;
        long duration = animation.getDuration();
        // A negative duration and a null animation both yield 0.
        return duration < 0 ? 0 : duration;
    }


    public static long getAnimatorDuration(Animator animator) {
        if (animator == null) return 0;
        long duration;
        if (animator instanceof AnimatorSet) {
            duration = animator.getDuration();
            // A set reports a negative duration when none was set on it. In that case the longest
            // child duration is used, so children of 200 and 300 ms give 300.
            if (duration < 0) {
                AnimatorSet animatorSet = (AnimatorSet) animator;
                for (Animator iAnim : animatorSet.getChildAnimations()) {
                    duration = Math.max(duration, iAnim.getDuration());
                }
            }
        } else {
            duration = animator.getDuration();
        }
        return duration < 0 ? 0 : duration;
    }


    public static String getString(@StringRes int stringRes, Object... args) {
        // Resource id 0 gives null, while a lookup or formatting failure gives an empty string.
        if (stringRes == 0) return null;
        try {
            return BasePopupSDK.getApplication().getResources().getString(stringRes, args);
        } catch (Exception e) {
            return "";
        }
    }


    public static Activity getActivity(Context context) {
        // Defaults to allowing the top-activity fallback.
        return getActivity(context, true);
    }


    public static Activity getActivity(Context context, boolean useCache) {
        if (context instanceof Activity) return (Activity) context;
        // Loop through until we find the activity or run out of ContextWrappers
        int count = 0;
        // The loop also ends when a base context is not a ContextWrapper or is null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps at most 21 times, then stops and falls through to the fallback.
            if (count > 20) {
                break;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
                count++;
            }
        }
        if (useCache) {
            // Falls back to the top activity BasePopup holds a weak reference to. The result can
            // still be null if that reference was cleared.
            return BasePopupSDK.getInstance().getTopActivity();
        }
        return null;
    }
}
