package app.ui.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class KeyboardUtils {

    /**
     * Does nothing for a null activity. Any exception from the input service is printed and
     * swallowed.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        // The root view's window token covers whichever view in this window has focus.
        View view = activity.getWindow().getDecorView().getRootView();

        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnKeyboardChangedListener {
        /**
         * Called when the keyboard's visibility or height changes.
         *
         * @param keyboardRect area currently covered by the keyboard
         * @param isVisible    whether the keyboard is currently shown
         */
        void onKeyboardChanged(Rect keyboardRect, boolean isVisible);
    }
}
