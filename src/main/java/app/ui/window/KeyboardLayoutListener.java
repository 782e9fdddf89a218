/*
 * Infers soft keyboard state on each global layout by comparing the window's visible display frame
 * with the bottom of the content's top-level container. The container bounds are measured once and
 * cached. The gap below the visible frame becomes keyboardRect, and the listener is called only
 * when the visible flag or the gap height differs from the last report.
 */
package app.ui.window;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import razerdp.basepopup.BasePopupSDK;

/**
 * Detects soft keyboard visibility changes from global layout events.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardUtils.OnKeyboardChangedListener listener;
    public final View rootView;

    // Bounds of the content's top-level parent, queried lazily
    public final Rect contentRect = new Rect();

    public final Rect visibleFrame = new Rect();
    public final Rect keyboardRect = new Rect();

    /**
     * These start at 0 and false, so a first layout with no gap and no keyboard reports nothing.
     */
    public int lastKeyboardHeight;
    public boolean keyboardShowing;

    public KeyboardLayoutListener(View rootView, KeyboardUtils.OnKeyboardChangedListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    @Override
    public final void onGlobalLayout() {
        View content = rootView.findViewById(android.R.id.content);
        if (content == null) return;

        if (contentRect.isEmpty()) {
            ViewParent contentParent = content.getParent();
            // Climbs to the ancestor directly under rootView, or to the highest View ancestor if
            // rootView is never reached.
            while (contentParent.getParent() != rootView
                    && contentParent.getParent() instanceof View) {
                contentParent = contentParent.getParent();
            }
            View contentParentView = (View) contentParent;
            contentRect.set(contentParentView.getLeft(), contentParentView.getTop(),
                    contentParentView.getRight(), contentParentView.getBottom());
        }

        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        // The keyboard covers the area between the visible frame's bottom and the content's bottom
        keyboardRect.set(visibleFrame.left, visibleFrame.bottom, visibleFrame.right, contentRect.bottom);

        boolean isVisible = false;
        // The gap must exceed a quarter of the container height: with a 2000 px container, 600 px
        // counts but 400 px does not.
        if (keyboardRect.height() > contentRect.height() >> 2) {
            boolean softInputActive = false;
            try {
                final InputMethodManager imm = (InputMethodManager) BasePopupSDK.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) softInputActive = imm.isActive();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A large gap alone is not enough; the input method must also report itself active.
            if (softInputActive) isVisible = true;
        }
        if (isVisible != keyboardShowing || keyboardRect.height() != lastKeyboardHeight) {
            keyboardShowing = isVisible;
            lastKeyboardHeight = keyboardRect.height();
            // The same keyboardRect instance is passed every time and is overwritten on later
            // layouts.
            listener.onKeyboardChanged(keyboardRect, isVisible);
        }
    }
}
