/*
 * Builds the watermark panel in code and reports the user's choice through WatermarkDoneListener.
 * The constructor builds the widgets, attaches the panel and hides it. While the panel is open,
 * selectColor, the sliders and updateLabels keep the swatch borders and labels in step. Cancel
 * only hides the panel; OK runs confirm, which turns the two slider positions into a text size and
 * an opacity, hides the panel and calls listener if one has been set. The color field is the state
 * shared between the swatches and confirm.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.AdEventDispatcher;

import com.obmeren.publicklib.model.PubDevice;

/**
 * The watermark editor panel of the annotate and PDF screens: a text, a colour, a size and an
 * opacity. The panel is built inside the container view given (or, when that view cannot hold
 * children, over the screen's content) and starts hidden; the screen shows it by making
 * watermarkView visible. Confirming hands the watermark to listener and hides the panel; an empty
 * text means "no watermark".
 */
public class WatermarkHelper {

    public interface WatermarkDoneListener {
        /**
         * @param text  the watermark text, empty to remove it
         * @param color the text colour
         * @param size  the text size in screen pixels (5% to 30% of the screen width)
         * @param alpha the opacity, 0 to 1
         */
        void onWatermarkDone(String text, int color, float size, float alpha);
    }

    /**
     * Swatch colours in row order; selectColor finds the chosen swatch by comparing each swatch's
     * tag with the colour passed in.
     */
    public static final int[] COLORS = new int[]{Color.BLACK, Color.GRAY, Color.WHITE, Color.RED,
            0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};
    /**
     * Slider positions out of 100: size 10 and opacity 30, which confirm turns into an alpha of
     * 0.3.
     */
    public static final int DEFAULT_SIZE_PROGRESS = 10;
    public static final int DEFAULT_ALPHA_PROGRESS = 30;

    public final Activity activity;
    public View watermarkView;
    public WatermarkDoneListener listener;

    public EditText textInput;
    public SeekBar sizeSeekBar;
    public SeekBar alphaSeekBar;
    public TextView sizeLabel;
    public TextView alphaLabel;
    public LinearLayout colorRow;
    /**
     * Gray is the preselected colour, and the constructor marks its swatch.
     */
    public int color = Color.GRAY;

    public WatermarkHelper(Activity activity, View container) {
        this.activity = activity;
        LinearLayout panel = buildPanel();
        // With a ViewGroup container, watermarkView is the container itself, so showing or hiding
        // the editor shows or hides the whole container, not just the panel.
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(panel, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            watermarkView = container;
        } else {
            // Otherwise the panel is added at the bottom of the activity's content frame.
            ViewGroup content = activity.findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            // If there is no content view, the panel is never attached, yet watermarkView still
            // refers to it.
            if (content != null) {
                content.addView(panel, lp);
            }
            watermarkView = panel;
        }
        watermarkView.setVisibility(View.GONE);
        // Must come after buildPanel, because selectColor walks colorRow.
        selectColor(color);
    }

    /** Puts the panel back to its defaults before it is shown; the sliders start at 1. */
    public void prepareViews() {
        // SeekBar.setMin exists only from API 26; on older devices a slider can still reach 0, and
        // the next prepareViews call puts it back to its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sizeSeekBar.setMin(1);
            alphaSeekBar.setMin(1);
        }
        if (sizeSeekBar.getProgress() < 1) {
            sizeSeekBar.setProgress(DEFAULT_SIZE_PROGRESS);
        }
        if (alphaSeekBar.getProgress() < 1) {
            alphaSeekBar.setProgress(DEFAULT_ALPHA_PROGRESS);
        }
        // Puts the cursor in the text field so the user can start typing at once.
        textInput.requestFocus();
    }

    public LinearLayout buildPanel() {
        int pad = PubDevice.dip2px(activity, 12f);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);
        // A clickable panel consumes touches, so taps on its empty areas do not reach the views
        // underneath.
        panel.setClickable(true);

        textInput = new EditText(activity);
        textInput.setSingleLine(true);
        textInput.setHint("Watermark");
        panel.addView(textInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        colorRow = new LinearLayout(activity);
        colorRow.setOrientation(LinearLayout.HORIZONTAL);
        int swatch = PubDevice.dip2px(activity, 28f);
        for (final int c : COLORS) {
            View v = new View(activity);
            // The tag carries the swatch colour, which selectColor reads back when it redraws the
            // borders.
            v.setTag(c);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swatch, swatch);
            lp.rightMargin = pad / 2;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectColor(c);
                }
            });
            colorRow.addView(v, lp);
        }
        panel.addView(colorRow);

        sizeLabel = new TextView(activity);
        sizeSeekBar = new SeekBar(activity);
        // Both sliders run from 0 to 100; confirm divides by 100 to get fractions.
        sizeSeekBar.setMax(100);
        sizeSeekBar.setProgress(DEFAULT_SIZE_PROGRESS);
        alphaLabel = new TextView(activity);
        alphaSeekBar = new SeekBar(activity);
        alphaSeekBar.setMax(100);
        alphaSeekBar.setProgress(DEFAULT_ALPHA_PROGRESS);
        SeekBar.OnSeekBarChangeListener labelUpdater = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One listener serves both sliders and refreshes both labels on any change,
                // including changes made from code.
                updateLabels();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sizeSeekBar.setOnSeekBarChangeListener(labelUpdater);
        alphaSeekBar.setOnSeekBarChangeListener(labelUpdater);
        panel.addView(sizeLabel);
        panel.addView(sizeSeekBar);
        panel.addView(alphaLabel);
        panel.addView(alphaSeekBar);
        // The labels are filled once here, because the setProgress calls above ran before the
        // listener was attached.
        updateLabels();

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hides the panel without calling the listener, so no change is reported.
                watermarkView.setVisibility(View.GONE);
            }
        });
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        // Equal weights split the row in half between the two buttons.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(cancel, half);
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        panel.addView(buttons);
        return panel;
    }

    public void updateLabels() {
        sizeLabel.setText(String.valueOf(sizeSeekBar.getProgress()));
        alphaLabel.setText(alphaSeekBar.getProgress() + "%");
    }

    /** Marks the chosen colour's swatch with a thicker border. */
    public void selectColor(int c) {
        color = c;
        // Borders are 1 dp, or 3 dp in blue for the selected swatch; every swatch gets a new
        // drawable on each call.
        int stroke = PubDevice.dip2px(activity, 1f);
        for (int i = 0; i < colorRow.getChildCount(); i++) {
            View v = colorRow.getChildAt(i);
            int swatchColor = (Integer) v.getTag();
            GradientDrawable d = new GradientDrawable();
            d.setColor(swatchColor);
            d.setStroke(swatchColor == c ? stroke * 3 : stroke, swatchColor == c ? 0xFF2196F3 : Color.LTGRAY);
            v.setBackground(d);
        }
    }

    /** The size runs from 5% to 30% of the screen width, the opacity from 0 to 1. */
    public void confirm() {
        String text = textInput.getText().toString();
        float width = PubDevice.width(activity);
        // For example, a 1080 px wide screen gives size bounds of 54 and 324 px.
        float minSize = width * 0.05f;
        float maxSize = width * 0.3f;
        float size = AdEventDispatcher.interpolate(maxSize, minSize, sizeSeekBar.getProgress() / 100f, minSize);
        // Progress 30 gives 0.3; below API 26, progress 0 gives a fully transparent 0.
        float alpha = alphaSeekBar.getProgress() / 100f;
        // The panel is hidden before the listener runs.
        watermarkView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onWatermarkDone(TextUtils.isEmpty(text) ? "" : text, color, size, alpha);
        }
    }
}
