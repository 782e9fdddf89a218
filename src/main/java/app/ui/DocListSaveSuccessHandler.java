/*
 * Reports a finished save: on any message it hides the loading indicator and shows a short toast
 * with the alert_succ string.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseActivity;

public final class DocListSaveSuccessHandler extends Handler {
    public final DocListV5Activity activity;

    public DocListSaveSuccessHandler(DocListV5Activity v5Activity) {
        activity = v5Activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        // Typed as PubBaseActivity, to which DocListV5Activity is assignable; hiddenLoading and
        // mActivity are reached through that type.
        PubBaseActivity v5Activity = activity;

        v5Activity.hiddenLoading();
        Toast.makeText(v5Activity.mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
    }
}
