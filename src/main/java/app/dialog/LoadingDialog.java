/*
 * Shows a full-screen busy dialog that a touch outside cannot cancel. showBusy may be called
 * before the dialog has ever been shown: the text is then kept in pendingText, and onCreate, which
 * runs during the first show(), copies it into statusView.
 */
package app.dialog;

import app.document.ViewUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.me.utils.R;

public final class LoadingDialog extends AlertDialog {
    public final Context context;
    public TextView statusView;
    public String pendingText;

    public LoadingDialog(Activity context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }

    public final void showBusy() {
        try {
            if (statusView != null) {
                statusView.setText(context.getResources().getString(R.string.str_busy));
            } else {
                // The view does not exist yet; onCreate applies the text
                pendingText = context.getResources().getString(R.string.str_busy);
            }
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context myContext = getContext();
        setContentView(ViewUtils.inflate(null, R.layout.alert_loading, myContext));
        setCanceledOnTouchOutside(false);

        statusView = findViewById(R.id.tv_status);
        if (pendingText != null) {
            statusView.setText(pendingText);
        }
    }

    @Override
    public final void show() {
        try {
            // Errors thrown while the window is being added are only printed, so show() never
            // throws.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
