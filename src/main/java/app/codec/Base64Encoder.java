package app.codec;

import com.xuexiang.xupdate.entity.UpdateError;

/**
 * Told when an app update check or download fails (UpdateManager reports its errors through the
 * updater's DialogStyler, which implements this).
 */
public interface Base64Encoder {

    void onUpdateError(UpdateError error);
}
