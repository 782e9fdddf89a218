/*
 * Adapts a storage-permission Callback to the PermissionUtils callback interface, forwarding
 * cancel and denial events to the wrapped callback.
 */
package app.download.task;

import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;

import app.download.api.Callback;

public final class CallbackDelegate implements PermissionUtils.Callback {
    public final Callback delegate;

    public CallbackDelegate(app.download.task.StoragePermissionCallback callback) {
        delegate = callback;
    }

    @Override
    public final void onCancel() {
        Callback callback = delegate;
        // A null delegate makes both events no-ops instead of throwing.
        if (callback == null) {
            return;
        }
        callback.onCancel();
    }

    @Override
    public final void onPermissionDenied(String permission) {
        Callback callback = delegate;
        if (callback == null) {
            return;
        }
        callback.onPermissionDenied(permission);
    }
}
