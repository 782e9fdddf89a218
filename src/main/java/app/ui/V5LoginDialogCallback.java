/*
 * Gives ToolLauncher a way to ask AppsV5Activity for its login dialog, hosted on the shared
 * PubBaseMainActivity.activity.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV5Activity;

import com.obmeren.publicklib.model.PubBaseMainActivity;

import app.document.ToolLauncher;

    /**
     * V5 页：弹出登录弹框
     */
    public final class V5LoginDialogCallback implements ToolLauncher.ToolLaunchCallback {

        public final AppsV5Activity activity;

        public V5LoginDialogCallback(final AppsV5Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoginRequired() {
            // Exceptions from showing the dialog are printed and dropped, so click handling keeps
            // running.
            try {
                activity.showLoginDialog(PubBaseMainActivity.activity);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
