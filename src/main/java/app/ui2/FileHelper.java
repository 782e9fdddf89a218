/*
 * Static file helpers. They build paths under the PubDevice jsonData directories, decode a bitmap
 * and turn it upright using its EXIF orientation, save a bitmap as JPEG, and read or write text
 * files. Every I/O error is printed or logged and then swallowed, so callers get an empty or
 * partial result instead of an exception. Streams are closed through closeQuietly in finally
 * blocks.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import app.log.Logger;
import app.ui.Utils;

import com.obmeren.publicklib.model.PubDevice;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Random;

public final class FileHelper {

    // 读取JSON数据文件的路径
    public static String getJsonDataPath(String filename) {
        String dataPath = PubDevice.getPath("jsonData/data");
        // An empty filename returns the directory itself. A null filename throws
        // NullPointerException at equals.
        if (!filename.equals("")) {
            dataPath = Utils.concatThree(dataPath, "/", filename);
        }
        return dataPath;
    }

    // 自动处理图片角度
    public static Bitmap decodeRotatedBitmap(String filePath, BitmapFactory.Options options) {
        // 获取图片原始的Bitmap
        Bitmap originalBitmap = BitmapFactory.decodeFile(filePath, options);
        // 获取待转动的图片的旋转角度，ExifInterface是exif接口的操作库。
        int rotationAngle = 0;
        // If reading the EXIF data fails, the angle stays 0 and the decoded bitmap is returned
        // unrotated.
        try {
            // 获取图片旋转角度的类
            ExifInterface exif = new ExifInterface(filePath);
            // Orientation是图片的EXIF方向
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled. Mirrored orientations and any other value
            // leave the angle at 0.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                // 图片旋转90度
                rotationAngle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                // 图片旋转180度
                rotationAngle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                // 图片旋转270度
                rotationAngle = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A failed decode returns null, and this check keeps it from being passed to createBitmap.
        if (rotationAngle != 0 && originalBitmap != null) {
            Matrix matrix = new Matrix();
            // A 90 or 270 degree rotation swaps the sides, so a 4000x3000 bitmap comes out
            // 3000x4000. The unrotated bitmap is not recycled here.
            matrix.postRotate(rotationAngle);
            // 创建旋转后的Bitmap
            return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                    originalBitmap.getHeight(), matrix, true);
        }

        return originalBitmap;
    }

    // 获取图片目录路径
    public static String getImagePath(String fileName) {
        String defFilePath = PubDevice.getPath("jsonData/image");
        if (!fileName.equals("")) {
            defFilePath = Utils.concatThree(defFilePath, "/", fileName);
        }
        return defFilePath;
    }

    // 生成文件名
    public static String generateFileName() {
        // 使用当前时间戳拼接一个唯一的文件名
        String fileName = System.currentTimeMillis() / 1000 + "";
        // The name is the time in seconds followed by four random digits. For example, 1000000000
        // followed by 0,4,2,7 gives "10000000000427". Two calls in the same second match with a 1
        // in 10,000 chance.
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            fileName = Utils.startBuilder(fileName).append(random.nextInt(10)).toString();
        }
        return fileName;
    }

    /**
     * 将Bitmap以JPEG格式写入文件
     *
     * @param bitmap
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        Logger.logObject("writeBitmap...100");
        // A null bitmap creates no file and writes nothing.
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(stream);
            // The image is JPEG at quality 100. If compress or flush throws, the finally block
            // still closes the underlying file stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Returns "" for an empty name or a directory. Otherwise it returns the lines in the default
     * charset, each ending in "\n", so "\r\n" endings become "\n" and a final newline is always
     * added. A read failure, such as a missing file, is logged and whatever was read so far is
     * returned.
     */
    public static String readFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        File file = new File(fileName);
        if (file.isDirectory()) {
            return "";
        }

        String fileData = "";

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String lineData = "";
            while ((lineData = bufferedReader.readLine()) != null) {
                fileData += lineData + "\n";
            }

            inputStream.close();
        } catch (Throwable t) {
            Logger.logErrorWithThrowable(t.getMessage(), t);
        } finally {
            closeQuietly(inputStream);
        }

        return fileData;
    }

    /**
     * Overwrites or creates the file with the content's bytes in the default charset. Any failure
     * is printed and swallowed.
     */
    public static void writeFile(String path, String content) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(path);
            byte[] bytes = content.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fout);
        }
    }

    /**
     * Null-safe close that swallows IOException, so it can run after a close that has already
     * happened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
