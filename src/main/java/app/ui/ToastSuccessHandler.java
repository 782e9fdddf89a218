/*
 * On any message, hides the document list's loading view and shows a short success toast, so a
 * background task can report completion on this handler's thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

import com.me.maccount.R;

/**
 * 文档列表：显示成功提示 Handler
 * 处理内容：结束加载并弹出“操作成功”提示
 */
public final class ToastSuccessHandler extends Handler {

    public final DocListV4Activity activity;
    /**
     * The no-argument super() binds the handler to the constructing thread's looper, so it must be
     * created on a thread that has one.
     */
    public ToastSuccessHandler(DocListV4Activity docListV4Activity) {
        super();
        this.activity = docListV4Activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        final DocListV4Activity activity = this.activity;
        activity.hiddenLoading();
        Toast.makeText(activity.mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
    }
}
