/*
 * Keeps a SeekBar and a number field in step both ways: the bar's listener writes its progress
 * into the field, and the field's watcher parses the text and moves the bar. Both listeners and
 * setProgress share the updating flag, so a change made by one side is not echoed back by the
 * other. A value set before setMax is clamped to the bar's default max of 100.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;

/**
 * A seek bar with a number field and a unit after it ("80 %", "500 kb"). Moving the bar writes
 * the number, typing a number moves the bar; typed values are kept within 0..max.
 */
public class EditSeekBar extends LinearLayout {
    public SeekBar seekBar;
    public EditText valueEdit;
    public TextView unitText;
    /**
     * True while one side writes to the other; each listener returns early while it is set.
     */
    public boolean updating;

    public EditSeekBar(Context context) {
        this(context, null);
    }

    public EditSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        valueEdit = new EditText(context);
        valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueEdit.setSingleLine(true);
        valueEdit.setGravity(Gravity.CENTER);
        unitText = new TextView(context);
        // Width 0 with weight 1 gives the bar all the width that the fixed-width field and the
        // unit label leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(valueEdit, new LayoutParams(PubDevice.dip2px(context, 64f), LayoutParams.WRAP_CONTENT));
        addView(unitText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!updating) {
                    updating = true;
                    valueEdit.setText(String.valueOf(progress));
                    // Puts the cursor after the digits so further typing appends.
                    valueEdit.setSelection(valueEdit.getText().length());
                    updating = false;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                int value;
                try {
                    // Empty or non-numeric text, such as a cleared field, or a number beyond int
                    // range, leaves the bar where it is.
                    value = Integer.parseInt(s.toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                updating = true;
                // With max 100, typing 150 moves the bar to 100 while the field keeps showing 150,
                // since updating blocks the bar's write-back.
                seekBar.setProgress(Math.max(0, Math.min(seekBar.getMax(), value)));
                updating = false;
            }
        });
        // Runs after the watcher is attached, so the starting value is also parsed back into the
        // bar, leaving it unchanged.
        valueEdit.setText(String.valueOf(seekBar.getProgress()));
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        updating = true;
        // Rewrites the field from the bar's clamped progress, so with max 100 a call with 250
        // shows 100; updating keeps the watcher from parsing it back.
        valueEdit.setText(String.valueOf(seekBar.getProgress()));
        updating = false;
    }

    /** The value set, by the bar or typed (a typed value above max counts as max). */
    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setTextUnit(String unit) {
        unitText.setText(unit);
    }
}
