/*
 * Update-check callback that keeps the UpdateCallback behaviour on success and ignores start and
 * failure.
 */
package com.obmeren.channel.activity;

import callback.UpdateCallback;

public final class LibBaseMainActivityUpdateListener extends UpdateCallback {

    @Override
    public final void onSuccess() {
        super.onSuccess();
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onStart() {
    }
}
