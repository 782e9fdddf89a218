package imaging;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * Writes a bitmap as JPEG or PNG with a resolution (dots per inch) recorded in the file: the JFIF
 * header's density for JPEG, a pHYs chunk for PNG. The pixels are not resampled; printers and
 * viewers use the value to size the image. The stream is closed afterwards.
 */
public final class BitmapCompressor {

    private BitmapCompressor() {
    }

    /** JPEG at quality 100 with its JFIF density set to dpi (units: dots per inch). */
    public static void compressJpeg(OutputStream os, Bitmap bitmap, int dpi) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
        write(os, setJpegDpi(buffer.toByteArray(), dpi));
    }

    /** PNG with a pHYs chunk giving dpi in pixels per metre. */
    public static void compressPng(Bitmap bitmap, OutputStream os, int dpi) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
        write(os, setPngDpi(buffer.toByteArray(), dpi));
    }

    private static void write(OutputStream os, byte[] data) {
        try {
            os.write(data);
            os.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the density of an existing JFIF APP0 segment, or puts one right after the start-of-image
     * marker when the file has none.
     */
    public static byte[] setJpegDpi(byte[] jpeg, int dpi) {
        int d = Math.max(1, Math.min(0xFFFF, dpi));
        if (jpeg.length < 4 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            return jpeg;
        }
        boolean hasJfif = jpeg.length > 18 && (jpeg[2] & 0xFF) == 0xFF && (jpeg[3] & 0xFF) == 0xE0
                && jpeg[6] == 'J' && jpeg[7] == 'F' && jpeg[8] == 'I' && jpeg[9] == 'F' && jpeg[10] == 0;
        if (hasJfif) {
            byte[] out = jpeg.clone();
            // After "JFIF\0" come the version (2 bytes), the units, then X and Y density.
            out[13] = 1;
            out[14] = (byte) (d >> 8);
            out[15] = (byte) d;
            out[16] = (byte) (d >> 8);
            out[17] = (byte) d;
            return out;
        }
        byte[] app0 = new byte[]{(byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 1,
                (byte) (d >> 8), (byte) d, (byte) (d >> 8), (byte) d, 0, 0};
        byte[] out = new byte[jpeg.length + app0.length];
        out[0] = jpeg[0];
        out[1] = jpeg[1];
        System.arraycopy(app0, 0, out, 2, app0.length);
        System.arraycopy(jpeg, 2, out, 2 + app0.length, jpeg.length - 2);
        return out;
    }

    /** Drops any pHYs chunk and puts a new one right after IHDR. */
    public static byte[] setPngDpi(byte[] png, int dpi) {
        if (png.length < 33 || (png[0] & 0xFF) != 0x89 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
            return png;
        }
        long ppm = Math.round(Math.max(1, dpi) / 0.0254);
        ByteArrayOutputStream out = new ByteArrayOutputStream(png.length + 21);
        out.write(png, 0, 8);
        int pos = 8;
        boolean inserted = false;
        while (pos + 8 <= png.length) {
            int length = readInt(png, pos);
            int chunkSize = 12 + length;
            if (length < 0 || pos + chunkSize > png.length) {
                out.write(png, pos, png.length - pos);
                break;
            }
            String type = new String(png, pos + 4, 4, java.nio.charset.StandardCharsets.US_ASCII);
            if (!"pHYs".equals(type)) {
                out.write(png, pos, chunkSize);
            }
            if ("IHDR".equals(type) && !inserted) {
                writePhys(out, ppm);
                inserted = true;
            }
            pos += chunkSize;
        }
        return out.toByteArray();
    }

    private static void writePhys(ByteArrayOutputStream out, long ppm) {
        byte[] chunk = new byte[4 + 9];
        chunk[0] = 'p';
        chunk[1] = 'H';
        chunk[2] = 'Y';
        chunk[3] = 's';
        putInt(chunk, 4, ppm);
        putInt(chunk, 8, ppm);
        chunk[12] = 1; // unit: metre
        CRC32 crc = new CRC32();
        crc.update(chunk, 0, chunk.length);
        byte[] length = new byte[4];
        putInt(length, 0, 9);
        out.write(length, 0, 4);
        out.write(chunk, 0, chunk.length);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, crc.getValue());
        out.write(crcBytes, 0, 4);
    }

    private static int readInt(byte[] b, int pos) {
        return ((b[pos] & 0xFF) << 24) | ((b[pos + 1] & 0xFF) << 16) | ((b[pos + 2] & 0xFF) << 8) | (b[pos + 3] & 0xFF);
    }

    private static void putInt(byte[] b, int pos, long value) {
        b[pos] = (byte) (value >> 24);
        b[pos + 1] = (byte) (value >> 16);
        b[pos + 2] = (byte) (value >> 8);
        b[pos + 3] = (byte) value;
    }
}
