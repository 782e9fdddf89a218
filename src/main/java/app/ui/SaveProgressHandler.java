package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.me.maccount.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;

/**
 * Counts the documents that ImageCropThread2 has saved to the album (one message each). After
 * the last selected document it hides the loading view, shows a success toast and leaves edit
 * mode.
 */
public final class SaveProgressHandler extends Handler {
    public final DocListMoreCardBagActivity activity;
    public int savedCount;

    public SaveProgressHandler(DocListMoreCardBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        savedCount++;
        if (savedCount >= activity.selectedPaths.size()) {
            activity.setLoading(false);
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            activity.setEditMode(false);
        }
    }
}
