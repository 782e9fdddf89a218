/*
 * Confirm action that launches a WeChat mini program page and passes the file extension as a query
 * parameter.
 */
package app.wechat;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.channel2.AppConfig;

public final class OpenMiniProgramCallback implements ConfirmDialog.Callback {
    public final Context context;
    public final String extension;

    public OpenMiniProgramCallback(Activity activity, String extension) {
        this.context = activity;
        this.extension = extension;
    }

    @Override
    public final void onConfirm() {
        // A new API object is created on each confirm from the stored activity, with the app id
        // taken from AppConfig.extraText.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this.context, AppConfig.extraText);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppConfig.wxAppOid;
        StringBuilder stringBuilder = new StringBuilder();
        // The extension is appended unencoded. "pdf" gives pages/transfer/transfer?extension=pdf,
        // and null gives extension=null.
        stringBuilder.append("pages/transfer/transfer?extension=");
        stringBuilder.append(this.extension);
        req.path = stringBuilder.toString();
        // In the open SDK, type 0 is the release build of the mini program.
        req.miniprogramType = 0;
        wxApi.sendReq(req);
    }
}
