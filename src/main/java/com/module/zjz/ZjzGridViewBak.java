package com.module.zjz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The print layout of an ID photo: as many copies of the photo as fit on a 6-inch sheet of photo
 * paper (152x102 mm, 1800x1200 px at 300 DPI), each on the chosen background and framed by a thin
 * cutting line. The view shows the sheet scaled to its width; getImage renders it at full size.
 */
public class ZjzGridViewBak extends View {
    public static final int SHEET_LONG = 1800;
    public static final int SHEET_SHORT = 1200;
    /**
     * Space between the copies and around the grid, about 2.5 mm at 300 DPI.
     */
    public static final int GAP = 30;

    private Bitmap photo;
    private int[] colors = {Color.WHITE, Color.WHITE};
    private int photoWidth;
    private int photoHeight;
    private int sheetWidth = SHEET_LONG;
    private int sheetHeight = SHEET_SHORT;
    private int columns;
    private int rows;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZjzGridViewBak(Context context) {
        this(context, null);
    }

    public ZjzGridViewBak(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZjzGridViewBak(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#BBBBBB"));
        linePaint.setStrokeWidth(2f);
    }

    /**
     * @param photo  the photo, cut out (transparent background) or already on its background
     * @param colors background from top to bottom; one colour or two (a gradient)
     * @param pix    the photo's pixel size, for example "295x413"; when it holds no size the
     *               photo's own size is used
     */
    public void setImage(Bitmap photo, int[] colors, String pix) {
        this.photo = photo;
        if (colors != null && colors.length > 0) {
            this.colors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        }
        int[] size = parsePix(pix);
        if (size[0] <= 0 || size[1] <= 0) {
            size[0] = photo != null ? photo.getWidth() : 0;
            size[1] = photo != null ? photo.getHeight() : 0;
        }
        photoWidth = size[0];
        photoHeight = size[1];
        computeLayout();
        requestLayout();
        invalidate();
    }

    /**
     * The sheet at full size in a new bitmap, which the caller owns; null before setImage.
     */
    public Bitmap getImage() {
        if (photoWidth <= 0 || photoHeight <= 0) {
            return null;
        }
        Bitmap sheet = Bitmap.createBitmap(sheetWidth, sheetHeight, Bitmap.Config.ARGB_8888);
        drawSheet(new Canvas(sheet));
        return sheet;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * sheetHeight / sheetWidth;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (photoWidth <= 0 || photoHeight <= 0 || getWidth() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) sheetWidth, getHeight() / (float) sheetHeight);
        canvas.save();
        canvas.translate((getWidth() - sheetWidth * scale) / 2f, (getHeight() - sheetHeight * scale) / 2f);
        canvas.scale(scale, scale);
        drawSheet(canvas);
        canvas.restore();
    }

    /**
     * Picks the paper orientation that holds more copies (landscape when equal). A photo larger
     * than the sheet is shrunk to a single copy.
     */
    private void computeLayout() {
        if (photoWidth <= 0 || photoHeight <= 0) {
            columns = rows = 0;
            return;
        }
        int landscape = fit(SHEET_LONG, photoWidth) * fit(SHEET_SHORT, photoHeight);
        int portrait = fit(SHEET_SHORT, photoWidth) * fit(SHEET_LONG, photoHeight);
        if (portrait > landscape) {
            sheetWidth = SHEET_SHORT;
            sheetHeight = SHEET_LONG;
        } else {
            sheetWidth = SHEET_LONG;
            sheetHeight = SHEET_SHORT;
        }
        columns = Math.max(1, fit(sheetWidth, photoWidth));
        rows = Math.max(1, fit(sheetHeight, photoHeight));
    }

    private static int fit(int sheet, int photo) {
        return (sheet - GAP) / (photo + GAP);
    }

    private void drawSheet(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        float cellWidth = photoWidth;
        float cellHeight = photoHeight;
        float shrink = Math.min(1f, Math.min((sheetWidth - 2f * GAP) / cellWidth, (sheetHeight - 2f * GAP) / cellHeight));
        cellWidth *= shrink;
        cellHeight *= shrink;
        float gridWidth = columns * cellWidth + (columns - 1) * GAP;
        float gridHeight = rows * cellHeight + (rows - 1) * GAP;
        float left = (sheetWidth - gridWidth) / 2f;
        float top = (sheetHeight - gridHeight) / 2f;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                float x = left + column * (cellWidth + GAP);
                float y = top + row * (cellHeight + GAP);
                drawCopy(canvas, new RectF(x, y, x + cellWidth, y + cellHeight));
            }
        }
    }

    private void drawCopy(Canvas canvas, RectF cell) {
        backgroundPaint.setShader(new LinearGradient(0, cell.top, 0, cell.bottom, colors[0], colors[colors.length - 1],
                Shader.TileMode.CLAMP));
        canvas.drawRect(cell, backgroundPaint);
        if (photo != null && !photo.isRecycled()) {
            canvas.drawBitmap(photo, new Rect(0, 0, photo.getWidth(), photo.getHeight()), cell, bitmapPaint);
        }
        canvas.drawRect(cell, linePaint);
    }

    private static int[] parsePix(String pix) {
        int[] size = new int[2];
        if (pix == null) {
            return size;
        }
        int found = 0;
        for (String part : pix.trim().split("[^0-9]+")) {
            if (part.isEmpty() || found > 1) {
                continue;
            }
            try {
                size[found++] = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return new int[2];
            }
        }
        return size;
    }
}
