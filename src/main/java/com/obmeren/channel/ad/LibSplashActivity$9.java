package com.obmeren.channel.ad;

import app.document.SpUtils;

import android.view.View;

/**
 * Agree button of the inline privacy panel.
 */
class LibSplashActivity$9 implements View.OnClickListener {
    public final LibSplashActivity activity;
    public final View privacyView;

    public LibSplashActivity$9(LibSplashActivity activity, View privacyView) {
        this.activity = activity;
        this.privacyView = privacyView;
    }

    @Override
    public void onClick(View v) {
        LibSplashActivity activity = this.activity;
        // Consent is saved first, then config loads, then the panel is hidden.
        SpUtils.getInstance(activity).putBoolean2("policy_agree", true);
        activity.loadConfig();
        privacyView.setVisibility(View.GONE);
    }
}
