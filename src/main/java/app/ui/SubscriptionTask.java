/*
 * Updates views of SubscriptionManagementActivity, so it must run on the UI thread. Mode 0 shows
 * either the subscription list with its unsubscribe button or the status text. Any other mode
 * confirms the cancellation and closes the screen.
 */
package app.ui;

import android.view.View;

import app.document.ToastUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SubscriptionManagementActivity;

/**
 * 订阅管理相关任务
 * 通过 mode 区分：0=刷新列表, 其他=取消结果
 */
public final class SubscriptionTask implements Runnable {

    public final SubscriptionManagementActivity activity;
    public final int mode;

    public SubscriptionTask(SubscriptionManagementActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // 刷新列表
                if (activity.subscriptions.isEmpty()) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.statusText.setVisibility(View.VISIBLE);
                    activity.unsubscribeButton.setVisibility(View.GONE);
                } else {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.statusText.setVisibility(View.GONE);
                    activity.unsubscribeButton.setVisibility(View.VISIBLE);
                    // The adapter is given the list only when the list has entries.
                    activity.adapter.setList(activity.subscriptions);
                }
                break;
            default:
                // 显示取消结果
                ToastUtils.show(activity,"取消订阅成功");
                activity.finish();
                break;
        }
    }
}
