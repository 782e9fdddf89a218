/*
 * Lets ToolLauncher ask AppsV2Activity to show its login dialog, passing the shared
 * PubBaseMainActivity.activity as the host.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;

import com.obmeren.publicklib.model.PubBaseMainActivity;

import app.document.ToolLauncher;

    /**
     * V2 页：弹出登录弹框
     */
    public final class LoginDialogCallback implements ToolLauncher.ToolLaunchCallback {
        public final AppsV2Activity activity;

        public LoginDialogCallback(final AppsV2Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoginRequired() {
            // Any exception from showing the dialog is printed and swallowed, so the tool click
            // does not crash.
            try {
                activity.showLoginDialog(PubBaseMainActivity.activity);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
