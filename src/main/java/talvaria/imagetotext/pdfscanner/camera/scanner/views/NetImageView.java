/*
 * Shows an image from a URL and caches it on disk in an image_cache directory, under the uppercase
 * hex MD5 of the URL. setImage decodes the cached file directly when it exists. Otherwise a
 * background thread downloads the image over HTTP, writes it as PNG to the cache file, and
 * messages loadHandler. The handler then reads the file back into the view on the thread that
 * created it. The loading flag allows one download at a time per view. cachePath and imageUrl
 * always follow the latest URL passed past the empty check.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.document.FileUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络图片显示
 */
@SuppressLint("AppCompatCustomView")
public class NetImageView extends ImageView {
    /**
     * Path of the cache file for the latest requested URL. The handler reads the path from here,
     * not from the finished download.
     */
    public String cachePath = null;
    public String imageUrl = null;

    public void setImage(final String url) {
        // A null or empty URL is ignored and leaves the current image in place.
        if (url == null) {
            return;
        }
        if (url.equals("")) {
            return;
        }

        String cacheDirectory = PubDevice.getPath("image_cache") + "/";
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(url.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each digest byte becomes two hex digits, with a single digit padded by a leading 0, and
        // the whole string is then uppercased. For example, byte 0x0A becomes "0a" and then "0A",
        // and the 16 bytes give a 32-character file name.
        byte[] resultByteArray = messageDigest.digest();
        StringBuffer md5Buffer = new StringBuffer();
        for (int i = 0; i < resultByteArray.length; i++) {
            if (Integer.toHexString(0xFF & resultByteArray[i]).length() == 1) {
                md5Buffer.append("0").append(
                        Integer.toHexString(0xFF & resultByteArray[i]));
            } else {
                md5Buffer.append(Integer.toHexString(0xFF & resultByteArray[i]));
            }
        }
        final String path = cacheDirectory + md5Buffer.toString().toUpperCase();
        if (this.imageUrl != null) {
            this.imageUrl.equals(url);
        }

        this.cachePath = path;
        this.imageUrl = url;
        final File cacheFile = new File(path);

        // A cached file is decoded synchronously on the calling thread. An OutOfMemoryError is
        // printed, and the view keeps its previous image.
        if (cacheFile.exists()) {
            try {
                long fileSize = cacheFile.length();
                setImageBitmap(FileUtils.loadBitmap(this.cachePath));

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else {

            // While a download runs, a new uncached URL is not fetched now. Its path and URL are
            // already stored above, and the handler's retry starts it once the running download
            // ends.
            if (loading) {
                return;
            }
            loading = true;

            new Thread() {

                @Override
                public void run() {
                    Bitmap bitmap = downloadBitmap(url);
                    if (bitmap != null) {
                        if (targetWidth != -1 && targetHeight != -1) {
                            float ratio = ((float) targetWidth / targetHeight);
                            int width = (int) (bitmap.getHeight() * ratio);
                            if (bitmap.getWidth() > width) {
                                bitmap = Bitmap.createBitmap(bitmap,
                                        (bitmap.getWidth() / 2) - (width / 2),
                                        0, width, bitmap.getHeight());
                            } else {
                                ratio = ((float) targetHeight / targetWidth);
                                int height = (int) (bitmap.getWidth() * ratio);
                                if (bitmap.getHeight() > height) {
                                    bitmap = Bitmap.createBitmap(bitmap, 0,
                                            (bitmap.getHeight() / 2)
                                                    - (height / 2), bitmap
                                            .getWidth(), height);
                                }
                            }
                        }
                    }
                    // A failed download still messages the handler, so loading is cleared and a
                    // pending newer URL can be retried.
                    if (bitmap == null) {
                        loadHandler.sendMessage(loadHandler.obtainMessage(0, url));
                        return;
                    }
                    try {
                        cacheFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileOutputStream fout = null;
                    try {
                        fout = new FileOutputStream(cacheFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // written file.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);

                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println(path);
                    }
                    try {
                        fout.flush();
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                    }

                    // The bitmap is recycled once written. The view is filled by decoding the
                    // cache file again in the handler, not from this object.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    // The message carries the downloaded URL so the handler can tell a stale download.
                    loadHandler.sendMessage(loadHandler.obtainMessage(0, url));
                }
            }.start();
        }
    }

    public interface NetImageViewListener {
    }

    public void setNetImageViewListner(NetImageViewListener listener) {
    }

    public NetImageView(Context context, AttributeSet set) {
        super(context, set);
    }

    public NetImageView(Context context) {
        super(context);

    }

    /**
     * Issues a GET with a fresh client, buffers the whole body and decodes it. It returns null on
     * protocol or IO errors, and whenever BitmapFactory cannot decode the stream. The connection
     * manager is shut down in finally on every path.
     */
    public static Bitmap downloadBitmap(String url) {
        final HttpGet getRequest = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = null;
        try {
            response = client.execute(getRequest);
            final HttpEntity entity = response.getEntity();

            InputStream inputStream = null;
            Bitmap bitmap = null;
            inputStream = new BufferedHttpEntity(entity).getContent();
            bitmap = BitmapFactory.decodeStream(inputStream);

            return bitmap;

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        return null;
    }

    public final int targetWidth = -1;
    public final int targetHeight = -1;
    /**
     * Set when a download starts and cleared in the handler. Both happen on the view's own thread.
     */
    public boolean loading = false;

    public final Handler loadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // This uses the path current at handling time, which can belong to a newer URL than
            // the one just downloaded.
            File file = new File(cachePath);
            if (file.exists()) {
                long fileSize = file.length();
                try {
                    setImageBitmap(FileUtils.loadBitmap(cachePath));

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            loading = false;
            // The retry works like this: while A downloads, setImage(B) stops at the loading
            // check. When A finishes, B's file is missing and msg.obj A differs from imageUrl B,
            // so setImage(B) now starts B's download.
            if (!file.exists() && msg.obj != null && !msg.obj.equals(imageUrl)) {
                setImage(imageUrl);
            }
        }
    };

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Null or zero-sized bitmaps, including a failed decode from loadBitmap, are ignored so
        // the previous image stays visible.
        if (bitmap == null) {
            return;
        }
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }

        super.setImageBitmap(bitmap);
        this.invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

}
