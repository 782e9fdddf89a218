// Stand-in for the uCrop image cropping library (com.yalantis.ucrop): the crop screen.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Shows the source picture with a crop frame (fixed to the requested aspect ratio, if any) that
 * the user moves by dragging inside it and resizes by dragging a corner. "Done" crops, scales the
 * result down to the requested maximum size and writes it to the destination Uri (PNG / WEBP when
 * its name ends so, JPEG otherwise), then returns RESULT_OK; failures return
 * {@link UCrop#RESULT_ERROR}. The picture is read at most {@link #MAX_DECODE} px on its long side,
 * upright per its EXIF orientation.
 */
public class UCropActivity extends Activity {
    /**
     * This stub caps decoding at a fixed 3000 px on the long side, whereas uCrop works out its
     * limit from the screen size and the largest bitmap the device can draw.
     */
    private static final int MAX_DECODE = 3000;

    private CropView cropView;
    private Bitmap bitmap;
    private Uri output;
    private int maxWidth;
    private int maxHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        try {
            if (input == null || output == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            bitmap = decode(input);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // With no ratio the frame here is free, whereas uCrop, when no aspect ratio is requested,
        // crops to the source picture's own ratio unless other ratios are offered in its controls.
        cropView = new CropView(this, bitmap, ratioX > 0 && ratioY > 0 ? ratioX / ratioY : 0f);
        // Only a Cancel and a Done button are built here, whereas uCrop's screen also has a
        // toolbar and widgets for choosing the aspect ratio, rotating and scaling.
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        boolean zh = getResources().getConfiguration().locale.getLanguage().startsWith("zh");
        Button cancel = new Button(this);
        cancel.setText(zh ? "取消" : "Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        final Button done = new Button(this);
        done.setText(zh ? "完成" : "Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done.setEnabled(false);
                cropAndSave();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        int barHeight = (int) (56 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams cropLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cropLp.bottomMargin = barHeight;
        root.addView(cropView, cropLp);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        setContentView(root);
    }

    private Bitmap decode(Uri input) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(input);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot read image " + input);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > MAX_DECODE) {
            opts.inSampleSize *= 2;
        }
        in = getContentResolver().openInputStream(input);
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
        if (decoded == null) {
            throw new IOException("Cannot decode image " + input);
        }
        int degrees = 0;
        in = getContentResolver().openInputStream(input);
        try {
            int o = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception ignored) {
            // No EXIF (PNG, WEBP ...): keep the picture as stored.
        } finally {
            in.close();
        }
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), m, true);
            if (rotated != decoded) {
                decoded.recycle();
            }
            decoded = rotated;
        }
        return decoded;
    }

    private void cropAndSave() {
        final RectF area = cropView.cropAreaInBitmap();
        new Thread("ucrop-save") {
            @Override
            public void run() {
                try {
                    int x = Math.max(0, Math.round(area.left));
                    int y = Math.max(0, Math.round(area.top));
                    int w = Math.min(bitmap.getWidth() - x, Math.round(area.width()));
                    int h = Math.min(bitmap.getHeight() - y, Math.round(area.height()));
                    Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
                    float scale = 1f;
                    if (maxWidth > 0 && cropped.getWidth() > maxWidth) {
                        scale = Math.min(scale, maxWidth / (float) cropped.getWidth());
                    }
                    if (maxHeight > 0 && cropped.getHeight() > maxHeight) {
                        scale = Math.min(scale, maxHeight / (float) cropped.getHeight());
                    }
                    if (scale < 1f) {
                        Bitmap scaled = Bitmap.createScaledBitmap(cropped,
                                Math.max(1, Math.round(cropped.getWidth() * scale)),
                                Math.max(1, Math.round(cropped.getHeight() * scale)), true);
                        if (scaled != cropped && cropped != bitmap) {
                            cropped.recycle();
                        }
                        cropped = scaled;
                    }
                    String name = output.getLastPathSegment() == null ? ""
                            : output.getLastPathSegment().toLowerCase(Locale.ROOT);
                    // This stub picks the output format from the destination's file extension,
                    // whereas uCrop takes it from its compression-format option, which is JPEG by
                    // default.
                    Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG
                            : name.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
                    OutputStream out = getContentResolver().openOutputStream(output);
                    if (out == null) {
                        throw new IOException("Cannot write " + output);
                    }
                    try {
                        if (!cropped.compress(format, 90, out)) {
                            throw new IOException("Cannot encode the cropped image");
                        }
                    } finally {
                        out.close();
                    }
                    // The result here holds only the Uri, width and height, whereas uCrop also
                    // returns the crop's aspect ratio and its x and y offsets.
                    final Intent result = new Intent();
                    result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
                    result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.getWidth());
                    result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.getHeight());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, result);
                            finish();
                        }
                    });
                } catch (final Throwable e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishWithError(e);
                        }
                    });
                }
            }
        }.start();
    }

    private void finishWithError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }

    /** The picture fitted into the view, with a movable, corner-resizable crop frame on top. */
    static final class CropView extends View {
        private final Bitmap bitmap;
        /** width / height of the frame; 0 = free. */
        private final float ratio;
        private final RectF imageRect = new RectF();
        private final RectF frame = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final float touchSlop;
        private final float minSize;
        private int dragCorner = -1;
        private boolean moving;
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap, float ratio) {
            super(context);
            this.bitmap = bitmap;
            this.ratio = ratio;
            float density = context.getResources().getDisplayMetrics().density;
            touchSlop = 28 * density;
            minSize = 48 * density;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float pad = touchSlop / 2;
            float scale = Math.min((w - 2 * pad) / bitmap.getWidth(), (h - 2 * pad) / bitmap.getHeight());
            float iw = bitmap.getWidth() * scale;
            float ih = bitmap.getHeight() * scale;
            imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            // Start with the largest frame of the ratio that fits, centred.
            float fw = imageRect.width();
            float fh = imageRect.height();
            if (ratio > 0) {
                if (fw / fh > ratio) {
                    fw = fh * ratio;
                } else {
                    fh = fw / ratio;
                }
            }
            frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2,
                    imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        }

        RectF cropAreaInBitmap() {
            float s = bitmap.getWidth() / imageRect.width();
            return new RectF((frame.left - imageRect.left) * s, (frame.top - imageRect.top) * s,
                    (frame.right - imageRect.left) * s, (frame.bottom - imageRect.top) * s);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, imageRect, paint);
            Path dim = new Path();
            dim.setFillType(Path.FillType.EVEN_ODD);
            dim.addRect(imageRect, Path.Direction.CW);
            dim.addRect(frame, Path.Direction.CW);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawPath(dim, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2);
            canvas.drawRect(frame, paint);
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float gx = frame.left + frame.width() * i / 3;
                float gy = frame.top + frame.height() * i / 3;
                canvas.drawLine(gx, frame.top, gx, frame.bottom, paint);
                canvas.drawLine(frame.left, gy, frame.right, gy, paint);
            }
            paint.setStrokeWidth(6);
            float c = touchSlop / 2;
            float[][] corners = corners();
            for (int i = 0; i < 4; i++) {
                float x = corners[i][0];
                float y = corners[i][1];
                float dx = i == 0 || i == 3 ? c : -c;
                float dy = i < 2 ? c : -c;
                canvas.drawLine(x, y, x + dx, y, paint);
                canvas.drawLine(x, y, x, y + dy, paint);
            }
        }

        /** Corners in order top-left, top-right, bottom-right, bottom-left. */
        private float[][] corners() {
            return new float[][]{{frame.left, frame.top}, {frame.right, frame.top},
                    {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        }

        /**
         * Only the frame moves and resizes here, and the picture cannot be panned, zoomed or
         * rotated. In uCrop the user drags, pinches and rotates the picture under the frame, and
         * the frame itself is resizable only when free-style crop is turned on.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragCorner = -1;
                    float[][] corners = corners();
                    for (int i = 0; i < 4; i++) {
                        if (Math.abs(x - corners[i][0]) < touchSlop && Math.abs(y - corners[i][1]) < touchSlop) {
                            dragCorner = i;
                        }
                    }
                    moving = dragCorner < 0 && frame.contains(x, y);
                    lastX = x;
                    lastY = y;
                    return dragCorner >= 0 || moving;
                case MotionEvent.ACTION_MOVE:
                    if (moving) {
                        float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                        float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                        frame.offset(dx, dy);
                    } else if (dragCorner >= 0) {
                        resize(x, y);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                default:
                    dragCorner = -1;
                    moving = false;
                    return true;
            }
        }

        private void resize(float x, float y) {
            // The opposite corner stays put.
            float ax = dragCorner == 0 || dragCorner == 3 ? frame.right : frame.left;
            float ay = dragCorner < 2 ? frame.bottom : frame.top;
            boolean left = dragCorner == 0 || dragCorner == 3;
            boolean top = dragCorner < 2;
            float maxW = left ? ax - imageRect.left : imageRect.right - ax;
            float maxH = top ? ay - imageRect.top : imageRect.bottom - ay;
            float w = Math.min(maxW, Math.max(minSize, Math.abs(x - ax)));
            float h = Math.min(maxH, Math.max(minSize, Math.abs(y - ay)));
            if (ratio > 0) {
                h = w / ratio;
                if (h > maxH) {
                    h = maxH;
                    w = h * ratio;
                }
            }
            frame.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
        }
    }
}
