/*
 * Handles the three outcomes of a dialog shown from a TTDelegateActivity for a DownloadModel.
 * Cancel and confirm each send an analytics event, dismiss the dialog only while the activity is
 * not finishing, and then pass the activity to InstallLauncher.finishActivity; a plain dismiss
 * does only that last step. Confirm resolves a TypeInfo for the model, from its openUrl when
 * enabled, and opens the target by package, launch intent or URL according to that type.
 */
package app.download.listener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.socialbase.downloader.da.y;

import app.download.DownloadModel;
import app.download.install.InstallLauncher;
import app.download.task.AppHolder;
import app.util.BitmapUtil;
import app.util.EventParamHelper;
import app.util.ToolUtils;

import ad.download.cache.TypeInfo;

import app.download.jump.ExternalJumpHelper;

import app.analytics.Analytics;

import app.log.Logger;

import app.download.dialog.AppDialog;

import org.json.JSONObject;

/**
 * “AppLink点击弹窗”中“确定”与“取消”按钮的回调监听器。<br/>
 * 处理外链跳转或包名直开，并在结束后主动销毁 Activity。
 */
public final class AppLinkDialogListener implements AppDialog.OnDialogActionListener {
    /**
     * Host activity; may be null, which the cancel and confirm paths check before dismissing.
     */
    public final TTDelegateActivity activity;
    public final DownloadModel dialogInfo;

    public AppLinkDialogListener(TTDelegateActivity activity, DownloadModel downloadModel) {
        this.activity = activity;
        this.dialogInfo = downloadModel;
    }

    // Click Cancel
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Analytics.sendEvent(null, "market_openapp_cancel", null, dialogInfo);
        Activity act = activity;
        // Dismissing is skipped once the activity is finishing, but finishActivity below is called
        // in both cases.
        if (act != null && !act.isFinishing()) {
            dialogInterface.dismiss();
        }
        InstallLauncher.finishActivity(act);
    }

    // Dismiss
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        InstallLauncher.finishActivity(activity);
    }

    // Click Confirm
    @Override
    public final void onConfirm(DialogInterface dialogInterface) {
        int flag = ExternalJumpHelper.jumpMode;
        String openUrl = null;
        DownloadModel downloadModel = dialogInfo;
        if (downloadModel != null) {
            // openUrl stays null unless y.lu().cl("app_link_opt") returns 1, so resolveTypeInfo
            // then receives no URL.
            boolean optOpenUrl = y.lu().cl("app_link_opt") == 1;
            if (optOpenUrl) {
                openUrl = dialogInfo.openUrl;
            }
            // extJson carries the model fields plus applink_source and is passed to every jump
            // call below.
            JSONObject data = new JSONObject();
            EventParamHelper.fillModelInfo(data, downloadModel);
            JSONObject extJson = data;
            ToolUtils.putJsonSafely(extJson, "applink_source", "dialog_click_by_sdk");
            Analytics.sendEvent(null, "applink_click", extJson, dialogInfo);
            TypeInfo typeInfo = BitmapUtil.resolveTypeInfo(dialogInfo, openUrl);
            // For type 2, a non-empty openUrl is first tried through jumpWithInfo; the fallback
            // built from the package name then replaces typeInfo either way, and its type drives
            // the switch.
            if (typeInfo.getType() == 2) {
                if (!TextUtils.isEmpty(openUrl)) {
                    ExternalJumpHelper.jumpWithInfo("dialog_by_url", typeInfo, extJson, dialogInfo);
                }
                Context context = AppHolder.getContext();
                String name = dialogInfo.packageName;
                DownloadModel model = dialogInfo;
                TypeInfo info = BitmapUtil.resolveFallback(context, name, model);
                typeInfo = info;
            }
            // Types 4, 3 and 1 open by package, by launch intent and by URL; any other type only
            // logs.
            switch (typeInfo.getType()) {
                case 4:
                    ExternalJumpHelper.openPackage("dialog_by_package", typeInfo, extJson, dialogInfo);
                    break;
                case 3:
                    ExternalJumpHelper.openLaunchIntent("dialog_by_package", extJson, dialogInfo);
                    break;
                case 1:
                    ExternalJumpHelper.openUrl("dialog_by_url", extJson, dialogInfo);
                    break;
                default:
                    Logger.log("AppLinkClickDialog default");
                    break;
            }
        }
        // Also runs when dialogInfo is null, so the activity is finished even when no jump was
        // attempted.
        Activity act = activity;
        if (act != null && !act.isFinishing()) {
            dialogInterface.dismiss();
        }
        InstallLauncher.finishActivity(act);
    }
}
