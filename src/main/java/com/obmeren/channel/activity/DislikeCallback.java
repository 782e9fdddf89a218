/*
 * Handles the ad SDK's dislike menu for the main activity: showing and cancelling the menu are
 * only logged, and choosing a reason hides the activity's back-ad container.
 */
package com.obmeren.channel.activity;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import app.log.Logger;

public final class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final LibBaseMainActivity activity;

    public DislikeCallback(LibBaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        Logger.logInfo("dislike onCancel");
    }

    @Override
    public final void onSelected(int position, String value, boolean enforce) {
        Logger.logInfo("dislike onselected");
        // Any selected reason hides the container, whatever the position, value or enforce flag.
        activity.backAdContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onShow() {
        Logger.logInfo("dislike onShow");
    }
}
