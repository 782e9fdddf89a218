/*
 * Hooks one shared checked-change listener onto every RadioButton in its subtree, at any depth. It
 * binds buttons after inflation, when a child is added, and when the group listener is set. When a
 * button becomes checked, select unchecks all the others recursively, records the button's id, and
 * the group listener then hears that id. getCheckedRadioButtonId returns this tracked id.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose radio buttons may sit anywhere below it (for example in rows of a grid),
 * not only as its direct children. Checking one button unchecks every other button in the group,
 * and the listener hears the checked button's id.
 */
public class CustomRadioGroup extends RadioGroup {
    public OnCheckedChangeListener checkedListener;
    public int checkedId = View.NO_ID;
    /**
     * Set only while select unchecks the other buttons, so that the callbacks those
     * setChecked(false) calls fire are ignored.
     */
    public boolean updating;

    public final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecking never changes the selection. Only a button turning checked does.
            if (updating || !isChecked) {
                return;
            }
            select(button);
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(CustomRadioGroup.this, checkedId);
            }
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RadioButton) {
            bindButton((RadioButton) child);
        } else if (child instanceof ViewGroup) {
            // A nested ViewGroup is walked for the buttons it holds at the moment it is added.
            bindButtons((ViewGroup) child);
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
        // Walking the tree again here binds buttons added since inflation. Setting the same
        // listener on a button twice just replaces it.
        bindButtons(this);
    }

    @Override
    public int getCheckedRadioButtonId() {
        // Stays View.NO_ID until some button is selected.
        return checkedId;
    }

    public void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                bindButton((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    public void bindButton(RadioButton button) {
        button.setOnCheckedChangeListener(buttonListener);
        // A button that is already checked when bound becomes the selection, and the group
        // listener is not told. If two buttons start checked, the one bound later wins and
        // unchecks the other.
        if (button.isChecked() && checkedId != button.getId()) {
            select(button);
        }
    }

    /** Makes button the only checked one. */
    public void select(CompoundButton button) {
        updating = true;
        uncheckOthers(this, button);
        updating = false;
        // The id is recorded only after the other buttons have been unchecked.
        checkedId = button.getId();
    }

    public void uncheckOthers(ViewGroup group, CompoundButton keep) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child != keep && ((RadioButton) child).isChecked()) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, keep);
            }
        }
    }
}
