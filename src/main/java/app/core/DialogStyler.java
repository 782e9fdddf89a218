/*
 * Static helpers for device vendor detection, password-based AES encryption with hex output, a
 * table-driven Base64 encoder, file and system-property access, pan clamping for zoomed images,
 * progress scaling for paused downloads, and analytics reporting for download and dialog events.
 * The encrypt and decrypt pair share one key derivation: encryption writes a 16-byte random salt
 * in front of the ciphertext, and decryption reads it back from there to rebuild the same key. The
 * static miuiChecked flag makes isMiui probe only once. The short aliases near the end delegate to
 * the helpers above them. The instance methods are callbacks that map a download id to its model
 * and pass the event to Analytics.
 */
package app.core;

import app.document.PackageInfoUtils;

import app.document.DocumentShareUtil;
import app.document.FileCheckUtils;

import app.rom.RomAdapter;

import app.oaid.AppHelper;
import app.oaid.HuaweiOaid;
import app.oaid.LenovoOaid;
import app.oaid.OppoOaid;
import app.oaid.SamsungOaid;
import app.oaid.ScreenConfig;

import report.ReportClient;

import log.ReportUploader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.renriren.R;
import com.bytedance.sdk.component.utils.jv;
import com.bytedance.y.cl.st.cl;
import com.google.gson.internal.ObjectConstructor;
import com.obmeren.publicklib.model.PubDevice;
import com.ss.android.socialbase.downloader.da.y;
import com.ss.android.socialbase.downloader.downloader.st;
import com.ss.android.socialbase.downloader.i.lu;
import com.xuexiang.xupdate.entity.UpdateError;
import com.zxy.tiny.Tiny;

import app.download2.SseMessageRunnable;

import ad.download.cache.NativeModelCache;
import ad.download.cache.DownloadModelWrapper;

import app.download.callback.DownloadEventHandler;

import app.download.DownloadModel;

import app.download.task.AppHolder;

import app.download.util.DownloadUtils;

import app.util.ToolUtils;

import app.analytics.Analytics;

import app.ui.FileNameUtil;

import app.ui.Utils;
import app.ui.AdEventDispatcher;

import util.AdLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask;

import app.codec.Base64Encoder;

import app.image.ImageBytesUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several unrelated callback interfaces. Only construct and the two event methods that
 * take an int id do any work; the other overrides are empty.
 */
public final class DialogStyler implements ObjectConstructor, Base64Encoder, DownloadEventHandler, lu, ImageBytesUtils {
    /**
     * Set after the first probe in isMiui so the class lookup runs only once. The answer itself is
     * kept in a field of cl, not here.
     */
    public static boolean miuiChecked = false;

    /**
     * Table of 64 output bytes indexed by a 6-bit value in base64Encode. Its order decides the
     * encoded text.
     */
    public static final byte[] BASE64_ALPHABET = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

    /**
     * Returns block-size random bytes, each XORed with a salt code point masked to 7 bits. Only
     * the second half of data is copied out, and there byte i holds (salt code point at i %
     * salt.length()) & 127 XOR iv[i - size]. With a 16-byte block and salt "ab", the first
     * returned byte is a random byte XOR the code point at index 16 % 2 = 0.
     */
    public static byte[] generateIv(Cipher cipher, String salt) {
        SecureRandom random = new SecureRandom();
        int size = cipher.getBlockSize();
        // A null or empty salt is replaced with the text of a random double, so the modulo
        // indexing below always has characters to read.
        if (TextUtils.isEmpty(salt)) {
            salt = String.valueOf(random.nextDouble());
        }
        byte[] data = new byte[(size * 2)];
        byte[] iv = new byte[size];
        random.nextBytes(iv);
        for (int i = 1; i < data.length; i++) {
            data[i] = (byte) (salt.codePointAt(i % salt.length()) & Byte.MAX_VALUE);
            if (i >= size) {
                data[i] = (byte) (iv[i - size] ^ data[i]);
            }
        }
        // Overwrites the random bytes in place with the mixed second half, so the returned array
        // has the block size.
        System.arraycopy(data, size, iv, 0, size);
        return iv;
    }

    // Picks the vendor-specific adapter from the device brand, falling back to EMUI/HarmonyOS properties.
    public static RomAdapter getRomAdapter() {
        String brand = Build.BRAND;
        // A missing brand returns null before any property lookup. Unmatched brands also end in
        // null, so callers must handle a null adapter.
        if (TextUtils.isEmpty(brand)) {
            return null;
        }
        if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("华为")) {
            return new HuaweiOaid();
        }
        if (brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("redmi") || brand.equalsIgnoreCase("meitu") || brand.equalsIgnoreCase("小米") || brand.equalsIgnoreCase("blackshark")) {
            // The same adapter class is built with 1 here and with 0 for a brand group further
            // down; the argument is the only difference between those results.
            return new AppHelper(1);
        }
        if (brand.equalsIgnoreCase("vivo")) {
            return new ScreenConfig(1);
        }
        if (brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("oneplus") || brand.equalsIgnoreCase("realme")) {
            return new OppoOaid();
        }
        if (brand.equalsIgnoreCase("lenovo") || brand.equalsIgnoreCase("zuk")) {
            return new LenovoOaid();
        }
        if (brand.equalsIgnoreCase("nubia")) {
            return new ScreenConfig(0);
        }
        if (brand.equalsIgnoreCase("samsung")) {
            return new SamsungOaid();
        }
        // Brands not matched above are checked through two system properties. A non-empty value
        // from either one selects the same adapter as the first brand group.
        boolean isHuawenRom = false;
        String emuiVer1 = getSystemProperty("ro.build.version.emui");
        if (!TextUtils.isEmpty(emuiVer1)) {
            isHuawenRom = true;
        }
        String emuiVer2 = getSystemProperty("hw_sc.build.platform.version");
        if (!TextUtils.isEmpty(emuiVer2)) {
            isHuawenRom = true;
        }
        if (isHuawenRom) {
            return new HuaweiOaid();
        }
        // This brand group is tested only after the property check, so a device that reports
        // either property gets the first adapter even with one of these brands.
        if (brand.equalsIgnoreCase("meizu") || brand.equalsIgnoreCase("mblu")) {
            return new AppHelper(0);
        }
        return null;
    }

    // Takes every fourth character of the seed string.
    public static String buildLookupString() {
        // Reads indices 0, 4, ..., 56, which yields 15 characters. The seed must stay at least 57
        // characters long or charAt throws.
        String key = "idnjfhncnsfuobcnt847y929o449u474w7j3h22aoddc98euk#%&&)*&^%#";
        String str = new String();
        for (int i = 0; i < 58; i += 4) {
            // Each pass appends one character to a builder started from the previous result,
            // growing the string by one.
            str = Utils.startBuilder(str).append(key.charAt(i)).toString();
        }
        return str;
    }

    /**
     * Reads the file as UTF-8 and joins its lines. Returns null when the file does not exist, and
     * the text read so far if an IOException occurs mid-read. Any other Throwable propagates after
     * the reader is closed.
     */
    public static String readFileContent(String filePath, String fileName) {
        BufferedReader in = null;
        StringBuilder sb = new StringBuilder();
        try {
            File file = new File(filePath, fileName);
            if (!file.exists()) {
                return null;
            }
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                // Line terminators are dropped, so a file holding "a", a newline and "b" yields
                // "ab".
                sb.append(line);
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable th) {
                }
            }
            return sb.toString();
        } catch (IOException e) {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable th) {
                }
            }
            return sb.toString();
        } catch (Throwable th2) {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable th3) {
                }
            }
            throw th2;
        }
    }

    /**
     * Calls the hidden one-argument get by reflection. Any failure, such as a missing class or
     * method, yields an empty string rather than an exception.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            return (String) classType.getDeclaredMethod("get", String.class).invoke(null, new Object[]{key});
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Clears the key from the JVM system properties, then, when AdLog.isEnabled() is true, deletes
     * a file with the key's name in a .SystemConfig folder under external storage. Errors from
     * both steps are swallowed.
     */
    public static void clearSystemConfig(String key) {
        try {
            System.clearProperty(key);
        } catch (Throwable th) {
        }
        if (AdLog.isEnabled()) {
            String destFileName = Utils.appendTwo(new StringBuilder(".SystemConfig"), File.separator, key);
            try {
                if (AdLog.isEnabled()) {
                    File configFile = new File(Environment.getExternalStorageDirectory(), destFileName);
                    if (configFile.exists()) {
                        // Only a regular file is deleted; a directory with that name is left in
                        // place.
                        if (configFile.isFile()) {
                            configFile.delete();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // Big-endian encoding of an int.
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        // The modulo of a negative value is negative, but the byte cast keeps the same low 8 bits
        // and >> is arithmetic. So -1 gives four 0xFF bytes, and 258 gives 00 00 01 02.
        bytes[3] = (byte) (value % 256);
        value >>= 8;
        bytes[2] = (byte) (value % 256);
        value >>= 8;
        bytes[1] = (byte) (value % 256);
        value >>= 8;
        bytes[0] = (byte) (value % 256);
        return bytes;
    }

    // Output is the salt of the key spec followed by the AES ciphertext.
    public static byte[] encryptAes(PBEKeySpec keySpec, byte[] plain, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        // Derives the AES key from the password spec with PBKDF2. The key length comes from the
        // spec, which is 128 bits when it is built by createKeySpec.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        SecretKey secretKey = factory.generateSecret(keySpec);
        byte[] encoded = secretKey.getEncoded();
        SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        byte[] salt = keySpec.getSalt();
        int saltLength = salt.length;
        // getOutputSize includes PKCS5 padding, so the buffer holds the salt plus the full
        // ciphertext. For 5 plain bytes and a 16-byte salt it is 16 + 16 = 32 bytes.
        int outputSize = cipher.getOutputSize(plain.length);
        ByteBuffer output = ByteBuffer.allocate(saltLength + outputSize);
        output.put(salt);
        ByteBuffer input = ByteBuffer.wrap(plain);
        cipher.doFinal(input, output);
        return output.array();
    }

    /**
     * Returns "" when AdLog.isValidPath("") is false, or when the property file was found and
     * deleted. Returns null when the path check passes but nothing was deleted, because logging is
     * disabled, the file is missing, or an exception was caught.
     */
    public static String clearConfigProperty(String property) {
        try {
            System.clearProperty(property);
        } catch (Throwable th) {
        }
        String result = "";
        if (AdLog.isValidPath("")) {
            String destFileName = Utils.appendTwo(new StringBuilder(".SystemConfig"), File.separator, property);
            try {
                if (AdLog.isEnabled()) {
                    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File configFile = new File(rootDir, destFileName);
                    if (configFile.exists()) {
                        configFile.delete();
                        return result;
                    }
                }
            } catch (Exception e) {
            }
            result = null;
        }
        return result;
    }

    public static String encrypt(String password, String text) {
        String encryptedHex;
        try {
            // Each call uses a new random salt from createKeySpec, so the same text encrypts to
            // different hex every time. The IV comes from getFixedKeyBytes, and text.getBytes()
            // uses the default charset.
            byte[] encrypted = encryptAes(createKeySpec(password), text.getBytes(), getFixedKeyBytes());
            if (encrypted == null) {
                encryptedHex = "";
            } else {
                // Output is uppercase hex of the salt followed by the ciphertext, two characters
                // per byte. A 16-byte salt plus one 16-byte block gives 64 characters. Any
                // exception makes the method return null.
                StringBuffer hexString = new StringBuffer(encrypted.length * 2);
                for (byte b : encrypted) {
                    // The & 15 masks undo sign extension from >>, so a negative byte still maps to
                    // valid digits: byte -1 becomes "FF".
                    hexString.append("0123456789ABCDEF".charAt((b >> 4) & 15));
                    hexString.append("0123456789ABCDEF".charAt(b & 15));
                }
                encryptedHex = hexString.toString();
            }
            return encryptedHex;
        } catch (Exception e) {
            return null;
        }
    }

    public static ReportUploader getInstance(Context context, String configFile) {
        // Returns null for a null context. Otherwise it returns the same uploader after the first
        // call, and configFile matters only when the shared ReportClient is first created under
        // its class lock.
        if (context == null) {
            return null;
        }
        if (ReportUploader.instance == null) {
            ReportClient client;
            synchronized (ReportClient.class) {
                if (ReportClient.instance == null) {
                    ReportClient.instance = new ReportClient(context, configFile);
                }
                client = ReportClient.instance;
            }
            // The client is stored in a static field of ReportUploader before the uploader
            // instance is created and published.
            ReportUploader.client = client;
            ReportUploader.instance = new ReportUploader();
        }
        return ReportUploader.instance;
    }

    /**
     * Uses the two-argument get with "" as the default. The Class object is passed as receiver,
     * which the static call ignores. Any exception yields "".
     */
    public static String getSystemPropertyReflect(String property) {
        try {
            Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = propertiesClass.getMethod("get", new Class[]{String.class, String.class});
            return (String) getMethod.invoke(propertiesClass, property, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the text between the first and second '=' with every double quote removed. For
     * example, key="abc" gives abc, and a=b=c gives b. A line with no '=', or with nothing after
     * it, returns null.
     */
    public static String parseValue(String line) {
        String[] lineSplit = line.split("=");
        String value = null;
        if (lineSplit.length > 1) {
            value = lineSplit[1];
            if (value.contains("\"")) {
                value = value.replaceAll("\"", "");
            }
        }
        return value;
    }

    public static String decrypt(String password, String encryptedHex) {
        try {
            // Only the password of this spec is used; decryptAes rebuilds the spec with the salt
            // stored in the data, so the random salt made here is not used.
            PBEKeySpec spec = createKeySpec(password);
            // An odd-length string drops its last character. A non-hex pair throws
            // NumberFormatException, which is caught below and returns null.
            byte[] encryptedBytes = new byte[(encryptedHex.length() / 2)];
            for (int i = 0; i < encryptedBytes.length; i++) {
                int k = i * 2;
                encryptedBytes[i] = Integer.valueOf(encryptedHex.substring(k, k + 2), 16).byteValue();
            }
            byte[] decrypted = decryptAes(spec, encryptedBytes, getFixedKeyBytes());
            if (decrypted == null) {
                // A null from decryptAes, for input of 16 bytes or fewer, is turned into an
                // exception so it ends in the same null return.
                throw new Exception();
            }
            String decryptedStr = new String(decrypted);
            // Rejects the result if it contains ASCII control characters.
            boolean flag = true;
            for (byte b : decryptedStr.getBytes()) {
                // Bytes are signed, so b >= 127 matches only 127, and bytes of non-ASCII
                // characters are negative and pass. Tab, newline and the other values 0 to 31
                // reject the whole string.
                if ((b >= 0 && b <= 31) || b >= 127) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                return decryptedStr;
            }
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    // Every second character of the seed string, decoded into bytes.
    public static byte[] getFixedKeyBytes() {
        try {
            // The result is passed as the IV. It must decode to the 16-byte AES block size or
            // Cipher.init throws, and a decoding failure returns null.
            String key = "AsAgAtA5A6AdAgABABACADAfAsAdAfAsAgAaAgA3A5A6=8=0";
            StringBuilder finalKey = new StringBuilder();
            for (int i = 0; i < key.length(); i += 2) {
                finalKey.append(key.charAt(i));
            }
            return AdLog.decodeToBytes(finalKey.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Builds a key spec with a fresh random 16-byte salt.
    public static PBEKeySpec createKeySpec(String password) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The class to instantiate is named by an encoded string resolved at run time, and its
        // nextBytes method is invoked by reflection to fill the 16-byte salt.
        Class<?> clazz = Class.forName(new String(AdLog.decodeToBytes("amF2YS5zZWN1cml0eS5TZWN1cmVSYW5kb20=")));
        Object obj = clazz.newInstance();
        byte[] salt = new byte[16];
        Method method = clazz.getMethod("nextBytes", new Class[]{salt.getClass()});
        method.setAccessible(true);
        method.invoke(obj, new Object[]{salt});
        // 10 PBKDF2 iterations and a 128-bit key length must match the values decryptAes rebuilds,
        // or the derived keys differ.
        return new PBEKeySpec(password.toCharArray(), salt, 10, 128);
    }

    // The first 16 bytes of the input are the salt, the rest is the ciphertext.
    public static byte[] decryptAes(PBEKeySpec keySpec, byte[] data, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Data of 16 bytes or fewer holds no ciphertext after the salt, so null is returned
        // instead of decrypting.
        if (data.length <= 16) {
            return null;
        }
        // Rebuilds the spec from the stored salt with the same iterations and key length, which
        // reproduces the encryption key for the same password.
        PBEKeySpec saltedSpec = new PBEKeySpec(keySpec.getPassword(), Arrays.copyOf(data, 16), 10, 128);
        SecretKey generateSecret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(saltedSpec);
        SecretKeySpec secretKeySpec = new SecretKeySpec(generateSecret.getEncoded(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        // Decrypts only from offset 16. A wrong password or IV usually surfaces as
        // BadPaddingException.
        return cipher.doFinal(data, 16, data.length - 16);
    }

    /**
     * Clamps end - start into the range from limit to 0: positive offsets become 0 and values
     * below limit are raised to it. With scale 2 and extent 100, limit is 100 - 200 = -100, so
     * -150 becomes -100 and 30 becomes 0. With scale 1 the result is always 0, and with scale
     * below 1 the positive limit is returned.
     */
    public static float computeLimit(float start, double scale, int extent, float end) {
        double limit;
        if (scale == 1.0d) {
            limit = 0.0d;
        } else {
            double size = (double) extent;
            limit = size - (size * scale);
        }
        return (float) Double.max(Double.min((double) end - ((double) start), 0.0d), limit);
    }

    public static String base64Encode(byte[] input) {
        byte[] alphabet = BASE64_ALPHABET;
        // Four output bytes per started group of three input bytes: 5 input bytes give (5 + 2) / 3
        // * 4 = 8.
        byte[] encoded = new byte[((input.length + 2) / 3 * 4)];
        // The largest multiple of 3 not above the input length. The loop encodes those full
        // groups, and the tail of 1 or 2 bytes is handled after it.
        int length = input.length - (input.length % 3);
        int index = 0;
        int i = 0;
        while (i < length) {
            int nextIndex = index + 1;
            // Each group of three bytes is split into four 6-bit indices into the table. The & 255
            // masks stop negative bytes from sign-extending into the shifts.
            encoded[index] = alphabet[(input[i] & 255) >> 2];
            index = nextIndex + 1;
            encoded[nextIndex] = alphabet[((input[i] & 3) << 4) | ((input[i + 1] & 255) >> 4)];
            nextIndex = index + 1;
            encoded[index] = alphabet[((input[i + 1] & 15) << 2) | ((input[i + 2] & 255) >> 6)];
            index = nextIndex + 1;
            encoded[nextIndex] = alphabet[input[i + 2] & 63];
            i += 3;
        }
        int remainder = input.length % 3;
        // One leftover byte fills two table characters followed by two pad bytes of value 61. Two
        // leftover bytes fill three characters and one pad byte.
        if (remainder == 1) {
            int nextIndex = index + 1;
            encoded[index] = alphabet[(input[length] & 255) >> 2];
            index = nextIndex + 1;
            encoded[nextIndex] = alphabet[(input[length] & 3) << 4];
            nextIndex = index + 1;
            encoded[index] = 61;
            index = nextIndex + 1;
            encoded[nextIndex] = 61;
        } else if (remainder == 2) {
            int nextIndex = index + 1;
            encoded[index] = alphabet[(input[length] & 255) >> 2];
            index = nextIndex + 1;
            encoded[nextIndex] = alphabet[((input[length] & 3) << 4) | ((input[length + 1] & 255) >> 4)];
            encoded[index] = alphabet[(input[length + 1] & 15) << 2];
            encoded[index + 1] = 61;
        }
        try {
            // US-ASCII is a charset every JVM must support, so the AssertionError branch is not
            // reached in practice.
            return new String(encoded, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static void logDebug(String msg) {
        // Logs at error level under the tag "tiny", and only while the Tiny instance reports debug
        // mode.
        if (Tiny.getInstance().isDebug()) {
            Log.e("tiny", msg);
        }
    }

    public static String formatDuration(long duration) {
        // Converts milliseconds to whole seconds, rounding down. Anything under one second is
        // shown as one second, so 500 ms and 1500 ms both format as 1 second.
        long seconds = duration / 1000;
        if (seconds == 0) {
            seconds++;
        }
        return DateUtils.formatElapsedTime(seconds);
    }

    /**
     * Collects strings in order: every entry of img, then every entry of text when type is 4, then
     * the single pdf value. A JSON error stops collection but keeps what was already added. For
     * example, text present without type throws in getInt and returns only the images.
     */
    public static JSONArray extractMediaUrls(JSONObject json) {
        JSONArray urls = new JSONArray();
        try {
            int i;
            if (json.has("img")) {
                JSONArray images = json.getJSONArray("img");
                for (i = 0; i < images.length(); i++) {
                    urls.put(images.getString(i));
                }
            }
            if (json.has("text") && json.getInt("type") == 4) {
                JSONArray texts = json.getJSONArray("text");
                for (i = 0; i < texts.length(); i++) {
                    urls.put(texts.getString(i));
                }
            }
            if (json.has("pdf")) {
                urls.put(json.getString("pdf"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urls;
    }

    /**
     * Combines a date style 0 to 3 (longest to shortest) with a time style 0 to 3, where 0 and 1
     * both add the zone. Styles 1 and 3 give "MMMM d, yyyy h:mm a" in the US locale. Any other
     * style throws IllegalArgumentException.
     */
    public static SimpleDateFormat createDateFormat(int dateStyle, int timeStyle) {
        StringBuilder stringBuilder = new StringBuilder();
        String pattern;
        if (dateStyle == 0) {
            pattern = "EEEE, MMMM d, yyyy";
        } else if (dateStyle == 1) {
            pattern = "MMMM d, yyyy";
        } else if (dateStyle == 2) {
            pattern = "MMM d, yyyy";
        } else if (dateStyle == 3) {
            pattern = "M/d/yy";
        } else {
            throw new IllegalArgumentException(AdEventDispatcher.concatInt("Unknown DateFormat style: ", dateStyle));
        }
        stringBuilder.append(pattern);
        stringBuilder.append(" ");
        if (timeStyle == 0 || timeStyle == 1) {
            pattern = "h:mm:ss a z";
        } else if (timeStyle == 2) {
            pattern = "h:mm:ss a";
        } else if (timeStyle == 3) {
            pattern = "h:mm a";
        } else {
            throw new IllegalArgumentException(AdEventDispatcher.concatInt("Unknown DateFormat style: ", timeStyle));
        }
        stringBuilder.append(pattern);
        return new SimpleDateFormat(stringBuilder.toString(), Locale.US);
    }

    public static float clampValue(double scale, double ratio, float start, float end, int count, int extent) {
        // limit is extent minus the larger of count * ratio * scale and ratio * extent. With count
        // 100, ratio 2, scale 1.5 and extent 200, limit = 200 - max(300, 400) = -200. end - start
        // is then clamped into the range from limit to 0, as in computeLimit.
        double limit = ((double) extent) - Math.max(((double) count) * ratio * scale, ratio * ((double) extent));
        float re = (float) Double.max(Double.min((double) end - ((double) start), 0.0d), limit);
        Log.d("CoreUtil", "limit :" + limit + " re:" + re);
        return re;
    }

    /**
     * Reads the raw resource fully into memory in 4 KB chunks. For JPEG bytes, the EXIF-derived
     * value from ReportUploader.exifRotation and the bitmap go to a library helper whose result
     * replaces the bitmap. Otherwise, or on any Exception, the given bitmap is returned unchanged.
     */
    public static Bitmap compressRawBitmap(int rawResourceId, Bitmap sourceBitmap) {
        Resources resources = Tiny.getInstance().getApplication().getResources();
        InputStream inputStream = null;
        try {
            TypedValue value = new TypedValue();
            inputStream = resources.openRawResource(rawResourceId, value);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int length = inputStream.read(buffer);
                if (length == -1) {
                    break;
                }
                baos.write(buffer, 0, length);
            }
            baos.close();
            if (ReportUploader.isJpeg(baos.toByteArray())) {
                sourceBitmap = com.zxy.tiny.core.OooO0OO_2.OooO00o(ReportUploader.exifRotation(baos.toByteArray()), sourceBitmap);
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            throw th;
        }
        return sourceBitmap;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String getImageJsonPath(String filename) {
        String folder = PubDevice.getPath("jsonData/image");
        // An empty name returns the folder itself; otherwise the name is joined with "/". A null
        // name throws NullPointerException.
        if (!filename.equals("")) {
            return Utils.concatThree(folder, "/", filename);
        }
        return folder;
    }

    // True when the weighted brightness of the RGB channels exceeds 200.
    public static boolean isDarkColor(int color) {
        // The weights 38, 75 and 15 sum to 128 and are applied to red (bits 16-23), green (8-15)
        // and blue (0-7), approximating luminance. White 0xFFFFFF gives (255 * 128) >> 7 = 255.
        return (((color & 255) * 15 + ((color >> 8) & 255) * 75 + ((color >> 16) & 255) * 38) >> 7) > 200;
    }

    public static boolean isMiui() {
        // The first call probes for the class named in the code, and finding it sets the flag in
        // cl to true. Either way miuiChecked becomes true, so later calls only return the flag in
        // cl.
        if (!miuiChecked) {
            try {
                Class.forName("miui.os.Build");
                cl.OooO00o = true;
                miuiChecked = true;
                return true;
            } catch (Exception e) {
                miuiChecked = true;
                return cl.OooO00o;
            }
        }
        return cl.OooO00o;
    }

    public static boolean isPauseOptimiseEnabled(int id) {
        // True only when both lookups through y for this id, each given 0 as the fallback
        // argument, return 1.
        return y.y(id).y("pause_optimise_pretend_download_percent_switch", 0) == 1 && y.y(id).y("pause_optimise_switch", 0) == 1;
    }

    public static String getJsonPath(String filename) {
        String folder = PubDevice.getPath("jsonData");
        if (!filename.equals("")) {
            return Utils.concatThree(folder, "/", filename);
        }
        return folder;
    }

    public static void setDialogBackground(Dialog mProgressDialog, Context context) {
        // The rounded drawable is applied only when PackageInfoUtils.isV2Layout is true; otherwise
        // the window background is left unchanged. The dialog must already have a window.
        if (PackageInfoUtils.isV2Layout(context)) {
            mProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_corner);
        }
    }

    public static void shareFiles(FragmentActivity activity, ArrayList imagePaths, boolean isPdf) {
        if (isPdf) {
            if (imagePaths.size() == 1) {
                DocumentShareUtil.shareDocument(activity, (String) imagePaths.get(0), null);
                return;
            } else {
                DocumentShareUtil.shareDocument(activity, null, imagePaths);
                return;
            }
        }
        new ShareTask(activity, FileCheckUtils.buildShareUris(activity, imagePaths)).execute(new String[]{"image/*"});
    }

    public static void openAppSettings(AppCompatActivity activity, String packageName) {
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        // Opens the system app-details screen for the package. The result returns to the
        // activity's onActivityResult with request code 14.
        activity.startActivityForResult(intent, 14);
    }

    public static int scalePercent(int id, int percent) {
        // Maps a percent p from 1 to 99 to sqrt(p) * 10, truncated, which raises it: 25 becomes 50
        // and 1 becomes 10. 0, 100, out-of-range values and a disabled switch pass through
        // unchanged.
        if (percent > 0 && percent < 100 && isPauseOptimiseEnabled(id)) {
            return (int) (Math.sqrt(percent) * 10.0d);
        }
        return percent;
    }

    public static long scaleSize(int id, long size, long totalSize) {
        if (!isPauseOptimiseEnabled(id)) {
            return size;
        }
        // Non-positive sizes report 0. A non-positive total returns size unchanged, which avoids
        // dividing by zero below.
        if (size <= 0) {
            return 0;
        }
        if (totalSize <= 0) {
            return size;
        }
        // Converts bytes to a percent, scales it and converts back. 250 of 1000 bytes is 25
        // percent, which scales to 50 and gives 500 bytes.
        return (scalePercent(id, (int) ((100 * size) / totalSize)) * totalSize) / 100;
    }

    public static void reportComplianceError(int code, long value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A failure to add the code is handed to jv.y, and the lp_compliance_error event is
            // still sent, with a wrapper created from the model id by NativeModelCache.
            jsonObject.putOpt("error_code", Integer.valueOf(code));
        } catch (Exception e) {
            jv.y(e);
        }
        Analytics.report(null, "lp_compliance_error", jsonObject, NativeModelCache.Holder.INSTANCE.createWrapper(value));
    }

    public static String getEmuiVersion() {
        BufferedReader inputReader = null;
        String line = null;
        try {
            // Runs the getprop command for this property and returns its first output line. The
            // result is null if the command fails or prints nothing.
            Process p = Runtime.getRuntime().exec("getprop " + "ro.build.version.emui");
            inputReader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            try {
                line = inputReader.readLine();
                inputReader.close();
                FileNameUtil.closeQuietly(inputReader);
            } catch (Throwable th) {
                FileNameUtil.closeQuietly(inputReader);
            }
        } catch (Throwable th2) {
            FileNameUtil.closeQuietly(inputReader);
        }
        return line;
    }

    public static void reportComplianceErrorCallback(int code, DownloadModelWrapper wrapper) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("error_code", Integer.valueOf(code));
        } catch (Exception e) {
            jv.y(e);
        }
        // Same event as reportComplianceError, but with a wrapper supplied by the caller instead
        // of one created from an id.
        Analytics.report(null, "lp_compliance_error", jsonObject, wrapper);
    }

    public static void reportDialogClick(String tag, long id) {
        DownloadModelWrapper wrapper = NativeModelCache.Holder.INSTANCE.createWrapper(id);

        // A pending wrapper sends nothing. Otherwise tag is passed to appInfo.y before the
        // lp_app_dialog_click event is reported.
        if (!wrapper.isPending()) {
            wrapper.appInfo.y(tag);
            Analytics.report(null, "lp_app_dialog_click", null, wrapper);
        }

    }

    public static boolean isHuaweiEmui(String emuiVersion) {
        // An empty argument is replaced by the getprop value. A version starting with the prefix
        // in the code, ignoring case, returns true at once; otherwise the brand, and failing that
        // the manufacturer, is checked against the brand prefix.
        if (TextUtils.isEmpty(emuiVersion)) {
            emuiVersion = getEmuiVersion();
        }
        boolean result = false;
        if (!TextUtils.isEmpty(emuiVersion) && emuiVersion.toLowerCase(Locale.getDefault()).startsWith("emotionui")) {
            return true;
        }
        try {
            String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                if (brand.toLowerCase(Locale.getDefault()).startsWith("huawei")) {
                    result = true;
                }
            }
            if (!result) {
                String manufacturer = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.getDefault()).startsWith("huawei")) {
                    result = true;
                }
            }
        } catch (Throwable th) {
        }
        return result;
    }

    // Short names the dialogs, views and sync code call; each one delegates to the member above
    // that does the work.

    // Gives a dialog the themed rounded background; without a context the dialog's own is used.
    public static void applyStyle(Dialog dialog, Context context) {
        setDialogBackground(dialog, context != null ? context : dialog.getContext());
    }

    public static void apply(Dialog dialog, Context context) {
        applyStyle(dialog, context);
    }

    public static String readFile(String filePath, String fileName) {
        return readFileContent(filePath, fileName);
    }

    // Relative paths of a document JSON (images, text pages of type 4, pdf) that sync uploads.
    public static JSONArray extractFileArray(JSONObject json) {
        return extractMediaUrls(json);
    }

    // A page stored in a document JSON is a file name in the image folder (as the pages are saved).
    public static String toLocalPath(String relativePath) {
        return app.document.FileUtils.toLocalPath(relativePath);
    }

    // A relative folder ("data", "data/sub") under jsonData; "" gives jsonData itself.
    public static String resolveDirPath(String relativeDir) {
        return getJsonPath(relativeDir);
    }

    public static void sendEvent(String tag, long modelId) {
        reportDialogClick(tag, modelId);
    }

    public static void sendErrorEvent(int code, long modelId) {
        reportComplianceError(code, modelId);
    }

    // True when the download with this id reports a scaled ("pretend") progress while paused.
    public static boolean needsFormat(int id) {
        return isPauseOptimiseEnabled(id);
    }

    public static long formatMessage(int id, long currentBytes, long totalBytes) {
        // currentBytes and totalBytes become size and totalSize in scaleSize; with the switch off
        // the byte count comes back unchanged.
        return scaleSize(id, currentBytes, totalBytes);
    }

    public static int formatProgress(int id, int percent) {
        return scalePercent(id, percent);
    }

    // Horizontal pan offset of a zoomed image view: clamped between the scaled overflow and 0.
    public static float clampOffsetX(float distance, double scale, int width, float x) {
        // distance becomes start and x becomes end in computeLimit, so the pan offset is x -
        // distance, clamped.
        return computeLimit(distance, scale, width, x);
    }

    public static float clampX(float distance, double scale, int width, float x) {
        return computeLimit(distance, scale, width, x);
    }

    // Vertical pan offset of a zoomed image view, using the image's aspect ratio and view size.
    public static float clampOffsetY(double aspect, double scale, float distance, float y, int width, int height) {
        // Arguments are passed in order, so aspect becomes scale, scale becomes ratio, width
        // becomes count and height becomes extent in clampValue.
        return clampValue(aspect, scale, distance, y, width, height);
    }

    public static float clampY(double aspect, double scale, float distance, float y, int width, int height) {
        return clampValue(aspect, scale, distance, y, width, height);
    }

    /**
     * Update errors are ignored.
     */
    @Override
    public final void onUpdateError(UpdateError error) {
    }

    @Override
    public final Object construct() {
        // Gives Gson a new empty TreeMap each time it needs a map instance, so keys come out in
        // natural sorted order.
        return new TreeMap<>();
    }

    @Override
    public final void cl(int id, String event, JSONObject jsonObject) {
        // Looks up the download record for the id through the object st.cl returns for the app
        // context. If the record exists and NativeModelCache finds its model, the event goes to
        // Analytics.reportModel; otherwise it is dropped.
        com.ss.android.socialbase.downloader.st.lu downloadInfo = st.cl(AppHolder.getContext()).i(id);
        if (downloadInfo != null) {
            DownloadModel downloadModel = NativeModelCache.Holder.INSTANCE.findModelByInfo(downloadInfo);
            if (downloadModel != null) {
                Analytics.reportModel(event, jsonObject, downloadModel);
            }
        }
    }

    /**
     * This progress callback is ignored.
     */
    @Override
    public final void y(com.ss.android.socialbase.downloader.st.lu info, com.ss.android.socialbase.downloader.io.y progress, int event) {
    }

    @Override
    public final void y(int id, String event, JSONObject jsonObject) {
        // Same lookup as cl, but events go to Analytics.report, and unknown ids or unmatched
        // records are dropped.
        com.ss.android.socialbase.downloader.st.lu downloadInfo = st.cl(AppHolder.getContext()).i(id);
        if (downloadInfo != null) {
            DownloadModel downloadModel = NativeModelCache.Holder.INSTANCE.findModelByInfo(downloadInfo);
            if (downloadModel != null) {
                JSONObject newJsonObject = jsonObject;
                // For install_view_result, the incoming JSON is copied first so the caller's
                // object stays unchanged. The copy is then passed to
                // SseMessageRunnable.processInstallResult and gets the model_id field before it is
                // sent.
                if ("install_view_result".equals(event)) {
                    newJsonObject = new JSONObject();
                    DownloadUtils.copyJson(jsonObject, newJsonObject);
                    SseMessageRunnable.processInstallResult(downloadInfo, newJsonObject);
                    ToolUtils.putJsonSafely(newJsonObject, "model_id", downloadModel.modelId);
                }
                Analytics.report(null, event, newJsonObject, downloadModel);
            }
        }
    }
}
