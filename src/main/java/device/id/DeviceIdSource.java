package device.id;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Source of the install's device id: a random id created on first use and kept in the app's
 * private files ("device_id", one line), so it stays the same until the app data is cleared. No
 * hardware identifier is read.
 */
public final class DeviceIdSource {

    public static final Object instanceLock = new Object();
    public static DeviceIdSource instance = null;

    public final Context context;
    /**
     * The id once it has been read (with its trailing line break), or null before.
     */
    public String cachedId = null;

    public DeviceIdSource(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Reads the stored id ahead of the first request, when there is one.
     */
    public void init() {
        String stored = readFile(idFile());
        if (stored != null && stored.trim().length() > 0) {
            cachedId = stored;
        }
    }

    /**
     * The stored id, creating and storing a new one when there is none. The result is cached.
     * Returns "" only when the id cannot be stored.
     */
    public synchronized String readDeviceId() {
        if (cachedId != null) {
            return cachedId;
        }
        File file = idFile();
        String stored = readFile(file);
        if (stored == null || stored.trim().length() == 0) {
            String created = UUID.randomUUID().toString().replace("-", "") + "\n";
            if (!writeFile(file, created)) {
                return "";
            }
            stored = created;
        }
        cachedId = stored;
        return stored;
    }

    private File idFile() {
        return new File(context.getFilesDir(), "device_id");
    }

    private static String readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) Math.min(file.length(), 256)];
            int read = in.read(data);
            return read <= 0 ? null : new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean writeFile(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
