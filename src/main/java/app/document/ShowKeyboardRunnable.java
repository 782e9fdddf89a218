/*
 * Focuses a given EditText, selects its whole text on focus and asks the input method service to
 * show the soft keyboard for it.
 */
package app.document;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
    public final EditText editText;
    public final boolean selectAllOnFocus;

    public ShowKeyboardRunnable(EditText editText) {
        this.editText = editText;
        this.selectAllOnFocus = true;
    }

    @Override
    public void run() {
        EditText text = this.editText;
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.setSelectAllOnFocus(this.selectAllOnFocus);
        text.requestFocus();
        // showSoftInput acts on the focused view, so the focus request has to come before it.
        Object service = text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ((InputMethodManager) service).showSoftInput(text, 0);
    }
}
