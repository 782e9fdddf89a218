/*
 * On any message, shows the loading view on DocListV4Activity and starts a LoadListThread that
 * reports back through a new ToastSuccessHandler.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * 显示 loading 并启动列表加载线程的 Handler。
 */
public final class ShowLoadingHandler extends Handler {

    public final DocListV4Activity activity;

    public ShowLoadingHandler(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        DocListV4Activity current = DocListV4Activity.instance;
        activity.showLoading();
        ToastSuccessHandler callback = new ToastSuccessHandler(activity);
        // Each message starts a new thread, so two messages start two loads.
        new LoadListThread(activity, callback).start();
    }
}
