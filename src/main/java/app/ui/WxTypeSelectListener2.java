/*
 * Turns the dialog's choice, given as a view id, into a confirm prompt from MiniProgramLauncher:
 * R.id.ij passes an empty string and R.id.ih passes "pdf". Any other id does nothing.
 */
package app.ui;

import android.app.Activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectWxType;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import app.wechat.MiniProgramLauncher;

public final class WxTypeSelectListener2 implements DialogSelectWxType.OnSelectListener {
    public final HomeV2Activity activity;

    public WxTypeSelectListener2(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int which) {
        // PubBaseMainActivity.activity is preferred as the context, and it is read again inside
        // each branch; when it is null, the HomeV2Activity given at construction is used instead.
        Activity fallback = activity;
        if (which == R.id.ij) {
            PubBaseMainActivity mainActivity = PubBaseMainActivity.activity;
            MiniProgramLauncher.showLaunchConfirm(mainActivity != null ? mainActivity : fallback, "");
        } else if (which == R.id.ih) {
            PubBaseMainActivity mainActivity = PubBaseMainActivity.activity;
            MiniProgramLauncher.showLaunchConfirm(mainActivity != null ? mainActivity : fallback, "pdf");
        }
    }
}
