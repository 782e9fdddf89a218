/*
 * Holds the write-external-storage permission name in one mutable static field.
 */
package app.document;

import android.Manifest;

public final class PermissionConstants {
    public static String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
}
