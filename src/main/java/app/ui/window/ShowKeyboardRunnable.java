/*
 * Gives a view input focus if it lacks it, then asks the input method to show the keyboard for
 * whichever view ended up focused.
 */
package app.ui.window;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

/**
 * Focuses the given view and shows the soft keyboard for it.
 */
public final class ShowKeyboardRunnable implements Runnable {
    public final View view;

    public ShowKeyboardRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        if (view == null) return;

        if (!view.hasFocus()) {
            HashMap ignoredViews = WindowUtils.ignoredViews;
            // In touch mode, requestFocusFromTouch is used because it leaves touch mode before
            // requesting focus.
            if (view.isInTouchMode()) view.requestFocusFromTouch();
            else view.requestFocus();
            View focusChild = view.findFocus();
            // Focus may land on a descendant, so the keyboard is requested for that child.
            if (focusChild != null) view = focusChild;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
