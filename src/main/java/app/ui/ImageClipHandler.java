/*
 * Finishes the multi-image clip screen when its background work signals on this handler. Any
 * message does this, whatever it holds. The busy flag and loading view are cleared, the marked
 * indices go back to the caller as the "data" extra with RESULT_OK, and a RefreshEvent is posted
 * before the activity closes.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.EventBus;
import app.event.RefreshEvent;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipMoreActivity;

public final class ImageClipHandler extends Handler {
    public final ImageClipMoreActivity activity;

    public ImageClipHandler(ImageClipMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.busy = false;
        activity.hiddenLoading();

        Intent intent = new Intent();
        intent.putExtra("data", activity.markedIndices);
        activity.setResult(Activity.RESULT_OK, intent);
        EventBus.post(new RefreshEvent());
        activity.finish();
    }
}
