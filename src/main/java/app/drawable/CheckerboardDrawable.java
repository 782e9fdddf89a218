/*
 * Paints an endless light and dark checkerboard by rendering one small tile into a bitmap and
 * repeating it through a shader. The constructor builds the tile once. draw fills the whole canvas
 * clip with that paint, and alpha and color filter are forwarded to it.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CheckerboardDrawable extends Drawable {
    public final Paint paint;

    public CheckerboardDrawable(Placeholder target) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int step = 20;
        // With step 20 the tile is 80x80 pixels holding four 40x40 squares: dark at (0,0) and
        // (40,40), light at (0,40) and (40,0).
        Bitmap bitmap = Bitmap.createBitmap(step * 4, step * 4, Bitmap.Config.ARGB_8888);
        // This local paint only fills the tile; the field paint carries the shader.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, step * 2, step * 2);

        paint.setColor(0xffc2c2c2);
        canvas.drawRect(rect, paint);
        rect.offset(step * 2, step * 2);
        canvas.drawRect(rect, paint);

        paint.setColor(0xfff3f3f3);
        rect.offset(-step * 2, 0);
        canvas.drawRect(rect, paint);
        rect.offset(step * 2, -step * 2);
        canvas.drawRect(rect, paint);

        // REPEAT on both axes tiles the 80x80 pattern across any canvas size.
        this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        canvas.drawPaint(paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public static final class Placeholder {
    }
}
