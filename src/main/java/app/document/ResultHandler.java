/*
 * Delivers a bitmap carried in a Message's obj to the BitmapLoader's callback on the thread whose
 * Looper the no-argument Handler binds to.
 */
package app.document;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.pay.BitmapLoader;

/** Passes a loaded bitmap from a message to the owner's callback. */
public final class ResultHandler extends Handler {
    public final BitmapLoader owner;

    public ResultHandler(BitmapLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Cleared before the null check, so loading ends even when no callback is set.
        owner.loading = false;
        if (owner.callback == null) return;
        Bitmap bm = (Bitmap) msg.obj;
        owner.callback.onBitmapLoaded(bm);
    }


}
