/*
 * Records the outcome of a market install check on a DownloadModel: execute() sets transientFlag
 * to true and cancel() sets it to false, and both write the model back into NativeModelCache.
 */
package app.download2;

import android.text.TextUtils;

import app.download.DownloadModel;
import app.download.callback.TaskCallback;
import app.util.ToolUtils;

import ad.download.cache.NativeModelCache;

/**
 * 广播监听注册结果的回调：记录结果到 {@link DownloadModel} 并写回缓存。
 */
public final class MarketInstallListener implements TaskCallback {
    public final DownloadModel model;

    public MarketInstallListener(DownloadModel downloadModel) {
        this.model = downloadModel;
    }

    @Override
    public final void execute() {
        boolean debug = MarketInstallChecker.DEBUG;
        StringBuilder builder = new StringBuilder("注册广播监听成功,注册耗时");
        long currentTimeMillis = System.currentTimeMillis();
        DownloadModel model = this.model;
        // Elapsed time since marketInstallCheckStartTime; e.g. a start of 1000 and a current time
        // of 1250 append 250.
        builder.append(currentTimeMillis - model.marketInstallCheckStartTime);
        if (!TextUtils.isEmpty("Oooo000") && !TextUtils.isEmpty("checkMarketInstallFinishEvent")) {
            String.format("sdk:%s.%s:", "Oooo000", "checkMarketInstallFinishEvent");
        }

        // The flag is set before addNativeModel, so the model passed to the cache already carries
        // the new value.
        model.transientFlag = true;
        NativeModelCache.Holder.INSTANCE.addNativeModel(model);
    }

    @Override
    public final void cancel() {
        boolean debug = MarketInstallChecker.DEBUG;
        if (!TextUtils.isEmpty("Oooo000") && !TextUtils.isEmpty("checkMarketInstallFinishEvent")) {
            String.format("sdk:%s.%s:", "Oooo000", "checkMarketInstallFinishEvent");
        }

        DownloadModel model = this.model;
        if (!ToolUtils.isInstalled(model) && !TextUtils.isEmpty("Oooo000")
                && !TextUtils.isEmpty("checkMarketInstallFinishEvent")) {
            String.format("sdk:%s.%s:", "Oooo000", "checkMarketInstallFinishEvent");
        }
        // Same write-back as execute(), with the flag cleared.
        model.transientFlag = false;
        NativeModelCache.Holder.INSTANCE.addNativeModel(model);
    }
}
