package com.obmeren.publicklib.model;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.log.Logger;

/**
 * Base of the main screen. The main screen hosts the tab screens as embedded child activities,
 * so it is an ActivityGroup. The running instance is published in {@link #activity} for the
 * child screens, which use it as owner of their dialogs and as target of back presses and bottom
 * bars.
 */
public class PubBaseMainActivity extends ActivityGroup {
    /**
     * The current main screen, or null while none exists. Subclasses set it in onCreate and
     * onResume and clear it in onDestroy.
     */
    public static PubBaseMainActivity activity;

    /**
     * Content of the exit dialog; the channel library fills it in CN_loadTTBackAd.
     */
    public View backView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    /**
     * Shows the cloud sync indicator.
     */
    public void showSyn() {
    }

    /**
     * Hides the cloud sync indicator; called when a sync has finished.
     */
    public void hideSyn() {
    }

    /**
     * Hook run once the user has agreed to the privacy policy, where SDKs that need that consent
     * are told about it. The channel library reports the grant to its login SDK.
     */
    public void initMobPolicy() {
        Logger.logObject("initMobPolicy");
    }

    /**
     * Checks checkVersionUrl for a newer version. The channel library runs its update dialog.
     */
    public void checkVersion(String checkVersionUrl) {
        Logger.logObject("checkVersion: no updater, url = " + checkVersionUrl);
    }

    /**
     * Loads the feed ad of the exit dialog. Implemented by the channel library.
     */
    public void CN_loadTTBackAd() {
    }

    /**
     * Renders the loaded exit-dialog ad into backView. Implemented by the channel library.
     */
    public void CN_showTTAd() {
    }

    /**
     * Loads the AdMob native ad of the exit dialog for the Google Play build; this build carries
     * no AdMob SDK.
     */
    public void GP_loadBackNativeAd() {
        Logger.logObject("GP_loadBackNativeAd: AdMob not available");
    }

    /**
     * Puts the exit-dialog native ad into the view containerId of root. Without a loaded ad the
     * container stays hidden so the dialog shows no empty frame.
     */
    public void GP_showBackAd(View root, int containerId) {
        if (root == null) {
            return;
        }
        View container = root.findViewById(containerId);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the Google Play subscription state. Purchases in this build go through the
     * server, whose member info decides VIP, so the stored state is left as it is.
     */
    public void refreshGPSubsState() {
        Logger.logObject("refreshGPSubsState: no Play billing in this build");
    }

    /**
     * Shows an extra bar (e.g. the edit bar of a document list) at the bottom of the screen.
     * Subclasses with their own bottom area override this; the base lays it over the content.
     */
    public void addBottom(View bottom) {
        if (bottom == null || bottom.getParent() != null) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(bottom, params);
    }

    /**
     * Removes a bar added by addBottom. A null view or one that is not shown is ignored.
     */
    public void removeBottom(View bottom) {
        if (bottom == null || !(bottom.getParent() instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) bottom.getParent()).removeView(bottom);
    }
}
