package app.ui;

import app.document.AppUtils;

/**
 * Response callback that ignores both the result and any error.
 */
public final class NoopResponseCallback implements AppUtils.HttpHelper.ResponseCallback {
    @Override
    public final void onResponse(String res, Throwable err) {}
}
