/*
 * Runs the runtime permission flow in two steps. checkAndRequest asks only for permissions not yet
 * granted, and handleRequestResult, given the arrays from the activity's result callback, reports
 * through a PermissionCallback. It calls onSuccess when nothing was denied. Otherwise it walks the
 * denied permissions in array order and calls onShowRationale for the first one that should show a
 * rationale, or onDenied when none should. Each result call triggers exactly one callback.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;

public final class PermissionHelper {
    public static boolean checkAndRequest(Activity activity,
                                          String... permissions) {
        ArrayList<String> deniedList = new ArrayList<>();
        boolean allGranted = true;

        for (String perm : permissions) {
            if (PermissionChecker.checkSelfPermission(activity, perm) !=
                    PermissionChecker.PERMISSION_GRANTED) {
                deniedList.add(perm);
                allGranted = false;
            }
        }

        if (!allGranted) {
            String[] requests = deniedList.toArray(new String[deniedList.size()]);
            // Request code 12 comes back in the activity's result callback; handleRequestResult
            // does not look at it.
            ActivityCompat.requestPermissions(activity, requests, 12);
        }
        // True only when nothing was missing, including an empty permission list, in which case no
        // request is made.
        return allGranted;
    }

        public interface PermissionCallback {
        void onSuccess();
        void onShowRationale();
        void onDenied();
    }

    public static void handleRequestResult(Activity activity,
                                             @NonNull String[] permissions,
                                             @NonNull int[] grantResults,
                                             PermissionCallback callback) {
        int permissionCount = grantResults.length;
        ArrayList<Integer> deniedIndices = new ArrayList<>();

        if (permissionCount > 0) {
            for (int i = 0; i < permissionCount; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedIndices.add(i);
                }
            }
        }

        // An empty grantResults array yields no denied index and so counts as success.
        if (deniedIndices.size() == 0) {
            callback.onSuccess();
            return;
        }

        checkRationale(activity, callback, permissions, deniedIndices, 0);
    }

    public static void checkRationale(Activity activity,
                                      PermissionCallback callback,
                                      String[] permissions,
                                      ArrayList<Integer> deniedIndices,
                                      int position) {
        // position must be a valid index into deniedIndices. The recursion advances one denied
        // permission at a time and stops at the first that needs a rationale. Example: with denied
        // indices [0, 2], rationale false for 0 and true for 2, the result is onShowRationale.
        int permIndex = deniedIndices.get(position);
        String permission = permissions[permIndex];

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onShowRationale();
        } else if (position < deniedIndices.size() - 1) {
            checkRationale(activity, callback, permissions, deniedIndices, position + 1);
        } else {
            callback.onDenied();
        }
    }
}
