/*
 * Shows a full-screen ink editor with a text field, a size slider, an opacity slider and ten color
 * swatches, and reports the text, chosen color, size and opacity to an InkDoneListener. onCreate
 * wires up the views. When liveUpdate is on, each later change to the text, a slider or the color
 * can call emitResult, so the listener may get many results while the dialog is open. Otherwise
 * only the confirm button emits. The hint and default progress fields are read in onCreate, so
 * they must be set before showInk first shows the dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.ui.AdEventDispatcher;
import app.ui.ViewHelper;

import app.document.ShowKeyboardRunnable;
import app.document.ViewUtils;

import app.log.Logger;

import app.core.DialogStyler;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubDevice;

public class DialogInk extends AlertDialog implements View.OnClickListener {
    /**
     * When true, confirming empties the text field after the result is emitted, so the field is
     * empty if this same dialog is shown again.
     */
    public boolean clearAfterSend;
    public InkDoneListener callback = null;

    /**
     * Ids of the ten swatch containers. onCreate registers a click listener on each, and onClick
     * treats a click on any of them as a color choice.
     */
    public final int[] colorViewIds = new int[]{R.id.u_, R.id.ua, R.id.ub, R.id.uc, R.id.ud, R.id.ue, R.id.uf, R.id.ug, R.id.uh, R.id.ui};
    public final Context context;
    /**
     * Color sent with every result until a swatch is clicked; a swatch then overwrites it with its
     * child's background color.
     */
    public int inkColor = Color.BLACK;
    public TextView sizeLabel;
    public TextView alphaLabel;
    public SeekBar sizeSeekBar;
    public SeekBar alphaSeekBar;
    public EditText inkEditText;
    /**
     * Initial slider positions out of 100, applied in onCreate; 8 gives a starting opacity of
     * 0.08.
     */
    public int defaultSizeProgress = 10;
    public int defaultAlphaProgress = 8;
    public String hint = null;
    /**
     * Set by showInk. When true, edits, slider moves and color clicks emit a result at once.
     */
    public boolean liveUpdate = false;

    public DialogInk(Context context) {
        super(context, com.yalantis.ucrop.R.style.Dialog_Fullscreen);
        this.context = context;
    }

    /**
     * Builds one result from the current widgets. The size comes from
     * AdEventDispatcher.interpolate, fed the size slider's proportion and bounds of 5% and 30% of
     * the screen width; a 1080 px wide screen gives bounds 54 and 324. Opacity is the alpha
     * slider's progress divided by 100, so 8 gives 0.08 and 100 gives 1.0. The size goes in the
     * listener's third argument. Nothing is reported when callback is null.
     */
    public final void emitResult() {
        String words = inkEditText.getText().toString();
        float winWid = (float) PubDevice.width(getContext());
        float minSize = winWid * 0.05F;
        float maxSize = winWid * 0.3F;
        float baseStrokeWidth = 0;
        final float sizeProportion = (float) sizeSeekBar.getProgress() / 100;
        float alphaProportion = (float) alphaSeekBar.getProgress() / 100;

        float size = AdEventDispatcher.interpolate(maxSize, minSize, sizeProportion, minSize);
        // baseStrokeWidth is a constant zero here, so alpha equals alphaProportion.
        float alpha = baseStrokeWidth + alphaProportion * 1f;

        if (callback != null) {
            callback.onInkDone(words, inkColor, size, alpha);
        }
    }

    /**
     * Stores the live-update mode and shows the dialog. The mode is chosen here because the
     * listeners built in onCreate read liveUpdate on every change.
     */
    public final void showInk(boolean agreeLiveUpdate) {
        liveUpdate = agreeLiveUpdate;
        DialogStyler.applyStyle(this, context);
        // A placeholder EditText is handed to the AlertDialog so its window can take keyboard
        // input. The setContentView call in onCreate then replaces what is displayed.
        setView(new EditText(getContext()));
        super.show();
    }

    @Override
    public void onClick(View v) {
        // fi cancels without emitting. fg emits first, so the listener sees the text before
        // clearAfterSend empties it.
        if (v.getId() == R.id.fi) {
            dismiss();
        } else if (v.getId() == R.id.fg) {
            emitResult();
            if (clearAfterSend) {
                inkEditText.setText("");
            }
            dismiss();
        } else {
            // Any other registered click is checked against the swatch ids.
            int vid = v.getId();
            boolean selected = false;
            for (int id : colorViewIds) {
                if (id == vid) {
                    selected = true;
                    break;
                }
            }
            if (selected) {
                // A swatch container's first child must have a plain ColorDrawable background, and
                // that color becomes inkColor. The clicked container is highlighted with the theme
                // color and every other swatch is reset to light grey.
                LinearLayout ll = findViewById(vid);
                View child = ll.getChildAt(0);
                Drawable drawable = child.getBackground();
                inkColor = ((ColorDrawable) drawable).getColor();
                findViewById(vid).setBackgroundColor(ViewUtils.getColorByName(getContext(), "color_main_function"));
                for (int id : colorViewIds) {
                    if (id == vid) {
                        continue;
                    }
                    findViewById(id).setBackgroundColor(0xFFEEEEEE);
                }
            }
            // With live update on, the new color is reported immediately.
            if (liveUpdate) {
                emitResult();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.inflate(null, R.layout.d0, getContext()));

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both sliders share this listener and are told apart by identity. The size label
                // shows the raw progress; the alpha label adds a percent sign.
                if (seekBar == sizeSeekBar) {
                    // A result is emitted only when the label already holds text, so a change that
                    // arrives while the label is still empty just fills it in. The label is then
                    // set again unconditionally.
                    if (!TextUtils.isEmpty(sizeLabel.getText())) {
                        Logger.logObject("onDone333");

                        sizeLabel.setText("" + progress);
                        if (liveUpdate) {
                            emitResult();
                        }
                    }
                    sizeLabel.setText("" + progress);
                } else {
                    if (!TextUtils.isEmpty(alphaLabel.getText())) {

                        Logger.logObject("onDone222");
                        alphaLabel.setText("" + progress + "%");
                        if (liveUpdate) {
                            emitResult();
                        }
                    }
                    alphaLabel.setText("" + progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        inkEditText = findViewById(R.id.v4);
        if (hint != null) {
            inkEditText.setHint(hint);
        }
        // The default text is set before the TextWatcher below is added, so it does not trigger an
        // emit.
        inkEditText.setText(com.me.maccount.R.string.ink_default);
        sizeLabel = findViewById(R.id.aad);
        alphaLabel = findViewById(R.id.a_s);
        sizeSeekBar = findViewById(R.id.a80);
        alphaSeekBar = findViewById(R.id.a7z);
        // Listeners are attached before setProgress, so the initial positions are written into the
        // labels.
        sizeSeekBar.setOnSeekBarChangeListener(listener);
        alphaSeekBar.setOnSeekBarChangeListener(listener);
        // Both sliders run from 0 to 100, matching emitResult's division by 100.
        ViewHelper.setSeekBarMinZero(sizeSeekBar);
        sizeSeekBar.setMax(100);
        ViewHelper.setSeekBarMinZero(alphaSeekBar);
        alphaSeekBar.setMax(100);
        sizeSeekBar.setProgress(defaultSizeProgress);
        alphaSeekBar.setProgress(defaultAlphaProgress);

        findViewById(R.id.fi).setOnClickListener(this);
        findViewById(R.id.fg).setOnClickListener(this);
        for (final int id : colorViewIds) {
            findViewById(id).setOnClickListener(this);
        }
        // ShowKeyboardRunnable runs on the field 300 ms after creation, giving the window time to
        // appear.
        new Handler().postDelayed(new ShowKeyboardRunnable(inkEditText), 300);

        // re-emit the ink while the text is edited
        inkEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.logObject("onDone111");

                // Gated on the alpha label having text, the same check the slider listener uses.
                if (!TextUtils.isEmpty(alphaLabel.getText())) {
                    if (liveUpdate) {
                        emitResult();
                    }
                }
            }
        });
    }

    /**
     * Receives text, color, size and opacity; the third argument carries the size computed in
     * emitResult.
     */
    public interface InkDoneListener {
        void onInkDone(String words, int color, float baseStrokeWidth, float alpha);
    }
}
