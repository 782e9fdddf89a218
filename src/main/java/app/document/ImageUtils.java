package app.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.squareup.picasso.Picasso;

import app.ui.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class ImageUtils {

    /**
     * Draws txt as one line on a bitmap sized to its measured width by its ascent-to-descent
     * height. Returns null for empty text or a zero-size measurement.
     */
    public static Bitmap createTextBitmap(String txt, int color, float textSize, float alpha)  {
        if (TextUtils.isEmpty(txt)) {
            return null;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        // Must come after setColor, which replaces the whole ARGB value. Callers pass colors such
        // as 0 or 0x616060 whose alpha byte is 0. The cast truncates, so 0.1f gives 25.
        paint.setAlpha((int) (alpha * 255f));
        paint.setTextAlign(Paint.Align.LEFT);

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int width = (int) paint.measureText(txt) ;
        int height = metrics.descent - metrics.ascent;

        // createBitmap throws on zero or negative sizes, and measureText of very small text can
        // truncate to 0.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // ascent is negative, so the baseline sits |ascent| + leading pixels down and glyph tops
        // stay inside the bitmap.
        canvas.drawText(txt, 0, metrics.leading - metrics.ascent, paint);
        canvas.save();
        return bitmap;
    }

    /**
     * 检查图片文件格式
     *
     * @param filepath 图片文件
     */
    public static boolean isImageFile(String filepath) {
        // Matches on a case-insensitive suffix only, with no dot required. "a.JPG" and "x.jpeg"
        // give true; null or empty gives false.
        if (TextUtils.isEmpty(filepath)) {
            return false;
        } else if (filepath.toLowerCase().endsWith("jpg") || filepath.toLowerCase().endsWith("jpeg") || filepath.toLowerCase().endsWith("png")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 使用Picasso加载图片（网络路径/本地路径），activity关闭后继续加载
     */
    public static void loadWithPlaceholder(String url, ImageView imageView, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Both branches set the same request options; only this one also sets placeholderRes as
        // the placeholder. Zero or negative means no placeholder.
        if (placeholderRes > 0) {
            com.squareup.picasso.RequestCreator creator = Picasso.get().load(url);
            // centerCrop() crops around Gravity.CENTER (17)
            creator.centerCrop();
            creator.fit();
            if (placeholderRes == 0) {
                throw new IllegalArgumentException("Placeholder image resource invalid.");
            }
            creator.placeholder(placeholderRes);
            creator.into(imageView);
        } else {
            com.squareup.picasso.RequestCreator creator = Picasso.get().load(url);
            creator.centerCrop();
            creator.fit();
            creator.into(imageView);
        }
    }

    /**
     * 加载本地文件图片，修改md5 签名
     *
     * @param filepath 图片文件路径
     */
    public static void loadWithFileHashSignature(Context context, String filepath, ImageView imageView) {

        RequestManager requestManager = Glide.with(context);
        // The cache signature is the file's MD5 in hex, so a cached image is reused only while the
        // content is unchanged. A missing file or a read error gives key "".
        BaseRequestOptions requestOptions = requestManager.load(filepath);

        String fileMd5 = "";
        File file = new File(filepath);
        if (!file.isFile()) {
            fileMd5 = "";
        } else {
            int len;
            byte[] buffer = new byte[1024];
            MessageDigest digest;
            FileInputStream in = null;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // Hashes in 1024-byte chunks so the whole file is never held in memory.
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();

                byte[] md5Bytes = digest.digest();
                BigInteger bigInteger = new BigInteger(1, md5Bytes);
                // BigInteger drops leading zeros, so a digest starting with 0x0a yields 31 hex
                // digits, not 32.
                fileMd5 = bigInteger.toString(16);

            } catch (Exception e) {
                e.printStackTrace();
                fileMd5 = "";
            }

        }

        ((RequestBuilder) requestOptions.signature(new ObjectKey(fileMd5))).
                into(imageView);
    }


    public static void loadResource(int resourceId, ImageView imageView) {
        Picasso picasso = Picasso.get();
        if (resourceId == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        com.squareup.picasso.RequestCreator creator = picasso.load(resourceId);
        creator.fit();
        creator.into(imageView);
    }

    /**
     * 创建图片签名，文件改动时刷新显示
     */
    public static void loadWithModifiedSignature(Context context, String logoPath, ImageView previewlogo) {

        // Keyed on lastModified in milliseconds, so rewriting the file forces a reload. An empty
        // path or missing file loads nothing and leaves the view as it was.
        if (!TextUtils.isEmpty(logoPath) && Utils.fileExists(logoPath)) {

            Glide.with(context).load(logoPath).
                    signature(new ObjectKey(new File(logoPath).lastModified()))
                    .into(previewlogo);
        }
    }


    /**
     * 旋转翻转Bitmap
     */
    public static Bitmap rotateAndFlip(Bitmap src, float degree, boolean isXFlip) {

        if (src == null) {
            return null;
        }

        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        // setRotate and setScale each replace the matrix. When isXFlip is true, the rotation is
        // discarded and only the horizontal mirror applies.
        if (degree != 0.0f) {
            matrix.setRotate(degree);
        }
        if (isXFlip) {
            matrix.setScale(-1, 1);
        }
        Bitmap desBp = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        desBp.setHasAlpha(true);
        // createBitmap may hand back src itself for an identity transform; src is then returned as
        // is.
        if (desBp.equals(src)) {
            return src;
        }
        return desBp;
    }

    /**
     * Loads a local image file into the view with Glide. The cache key includes the file's
     * modification time, so a page that was edited or rotated is shown anew. A null context,
     * an empty path or a missing file loads nothing.
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Glide.with(context).load(file)
                .signature(new ObjectKey(path + "@" + file.lastModified()))
                .into(imageView);
    }

    /**
     * Rotates the bitmap clockwise by degree and then, when flipX is set, mirrors it
     * horizontally (unlike rotateAndFlip, both apply). Returns src itself when nothing changes;
     * null stays null.
     */
    public static Bitmap rotateBitmap(Bitmap src, float degree, boolean flipX) {
        if (src == null) {
            return null;
        }
        if (degree % 360f == 0f && !flipX) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if (flipX) {
            matrix.postScale(-1f, 1f);
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
