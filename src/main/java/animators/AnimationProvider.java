package animators;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the entry animators of a view; null or an empty array for no animation.
 */
public interface AnimationProvider {
    Animator[] createAnimators(View view);
}
