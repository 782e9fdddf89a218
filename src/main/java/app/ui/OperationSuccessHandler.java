/*
 * Ends a background operation on the handler's thread: any message hides the loading view and
 * shows a short success toast; ExportImagesThread2 sends one empty message per exported document.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

import com.me.maccount.R;

public final class OperationSuccessHandler extends Handler {

    public final DocListMoreActivity activity;

    public OperationSuccessHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg){
        DocListMoreActivity more = this.activity;
        more.hiddenLoading();
        Toast.makeText(more, R.string.alert_succ, Toast.LENGTH_SHORT).show();
    }
}
