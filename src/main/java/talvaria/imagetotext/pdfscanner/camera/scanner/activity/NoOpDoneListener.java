/*
 * Dialog callback that ignores both the done and the cancel outcome, for VIP prompts that need no
 * follow-up.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.obmeren.publicklib.model.VipDialog;

public final class NoOpDoneListener implements VipDialog.DialogCheckDoneListner {
    @Override public final void onDone()   {}
    @Override public final void onCancle() {}
}
