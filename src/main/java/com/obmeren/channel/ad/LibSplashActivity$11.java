package com.obmeren.channel.ad;

import app.document.SpUtils;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Agree button of the bottom-sheet privacy dialog.
 */
class LibSplashActivity$11 implements View.OnClickListener {
    public final LibSplashActivity activity;
    public final BottomSheetDialog dialog;

    public LibSplashActivity$11(LibSplashActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LibSplashActivity activity = this.activity;
        // Consent is saved before loading config, so the next launch skips the dialog in onCreate.
        SpUtils.getInstance(activity).putBoolean2("policy_agree", true);
        activity.loadConfig();
        this.dialog.dismiss();
    }
}
