// Stand-in for the colour-picker popup library (top.defaults.colorpicker): the colour-picker popup.
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A dialog with a hue / saturation wheel, an optional brightness slider, an optional preview
 * swatch and hex value, and OK / Cancel buttons. OK hands the colour to the observer; Cancel and
 * dismiss hand nothing.
 */
public class OooO0O0_2 {

    /** Options of the popup; fields are set directly. */
    public static class OooO00o_2 {
        public final Context OooO00o;
        /** Colour shown first. */
        public int OooO0O0 = Color.WHITE;
        /** Show the brightness slider (otherwise colours are at full brightness). */
        public boolean OooO0OO = true;
        /** OK button text. */
        public String OooO0Oo = "OK";
        /** Cancel button text. */
        public String OooO0o0 = "Cancel";
        /** Show the hex value of the colour. */
        public boolean OooO0o;
        /** Show a swatch of the colour. */
        public boolean OooO0oO;

        public OooO00o_2(Context context) {
            OooO00o = context;
        }
    }

    /** Told the colour confirmed with OK. */
    public abstract static class OooO0O0_3 {
        public abstract void OooO0O0(int color);
    }

    private final OooO00o_2 options;

    public OooO0O0_2(OooO00o_2 options) {
        this.options = options;
    }

    /** Shows the popup. */
    public void OooO0O0(final OooO0O0_3 observer) {
        final Context context = options.OooO00o;
        final float density = context.getResources().getDisplayMetrics().density;
        final float[] hsv = new float[3];
        Color.colorToHSV(options.OooO0O0, hsv);
        if (!options.OooO0OO) {
            hsv[2] = 1f;
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * density);
        root.setPadding(pad, pad, pad, 0);

        final View swatch = new View(context);
        final TextView hex = new TextView(context);
        hex.setGravity(Gravity.CENTER);
        final WheelView wheel = new WheelView(context, hsv);
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                int color = Color.HSVToColor(hsv);
                GradientDrawable d = new GradientDrawable();
                d.setCornerRadius(6 * density);
                d.setColor(color);
                d.setStroke((int) density, 0xFFCCCCCC);
                swatch.setBackground(d);
                hex.setText(String.format(Locale.US, "#%06X", color & 0xFFFFFF));
                wheel.invalidate();
            }
        };
        wheel.onChange = update;
        int size = (int) (240 * density);
        root.addView(wheel, new LinearLayout.LayoutParams(size, size));
        if (options.OooO0OO) {
            SeekBar brightness = new SeekBar(context);
            brightness.setMax(100);
            brightness.setProgress(Math.round(hsv[2] * 100));
            brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    hsv[2] = progress / 100f;
                    update.run();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = pad;
            root.addView(brightness, lp);
        }
        if (options.OooO0oO) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (32 * density));
            lp.topMargin = pad / 2;
            root.addView(swatch, lp);
        }
        if (options.OooO0o) {
            root.addView(hex);
        }
        update.run();

        new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(options.OooO0Oo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (observer != null) {
                            // Color.HSVToColor always sets alpha to 255, so the confirmed colour
                            // is opaque and any alpha in the first colour is lost. The library's
                            // popup can also offer an alpha slider.
                            observer.OooO0O0(Color.HSVToColor(hsv));
                        }
                    }
                })
                .setNegativeButton(options.OooO0o0, null)
                .show();
    }

    /** Hue round the circle, saturation from the centre out; the marker shows the current pick. */
    private static final class WheelView extends View {
        private final float[] hsv;
        private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Runnable onChange;

        WheelView(Context context, float[] hsv) {
            super(context);
            this.hsv = hsv;
            markerPaint.setStyle(Paint.Style.STROKE);
            markerPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        private float radius() {
            return Math.min(getWidth(), getHeight()) / 2f - markerPaint.getStrokeWidth() * 2;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float cx = w / 2f;
            float cy = h / 2f;
            int[] hues = new int[13];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{(i * 30) % 360, 1f, 1f});
            }
            Shader sweep = new SweepGradient(cx, cy, hues, null);
            Shader radial = new RadialGradient(cx, cy, Math.max(1f, radius()), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
            wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = radius();
            canvas.drawCircle(cx, cy, r, wheelPaint);
            // Brightness below full darkens the whole wheel.
            dimPaint.setColor(Color.argb(Math.round((1f - hsv[2]) * 255), 0, 0, 0));
            canvas.drawCircle(cx, cy, r, dimPaint);
            double angle = Math.toRadians(hsv[0]);
            float mx = cx + (float) (Math.cos(angle) * hsv[1] * r);
            float my = cy + (float) (Math.sin(angle) * hsv[1] * r);
            markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(mx, my, markerPaint.getStrokeWidth() * 3, markerPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            double deg = Math.toDegrees(Math.atan2(dy, dx));
            hsv[0] = (float) (deg < 0 ? deg + 360 : deg);
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
            if (onChange != null) {
                onChange.run();
            }
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
    }
}
