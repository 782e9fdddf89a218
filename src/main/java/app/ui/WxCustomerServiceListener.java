/*
 * Confirm callback that opens a customer-service chat through the messaging SDK. The request uses
 * the corp id and URL from AppConfig.
 */
package app.ui;

import app.channel2.AppConfig;
import app.wechat.ConfirmDialog;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WxCustomerServiceListener implements ConfirmDialog.Callback {
    public final IWXAPI api;

    public WxCustomerServiceListener(IWXAPI iwxapi) {
        this.api = iwxapi;
    }

    @Override
    public final void onConfirm() {
        // The request fields come from AppConfig at confirm time, and the result of sendReq is not
        // checked.
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = AppConfig.qiyeId;
        req.url = AppConfig.kefuUrl;
        this.api.sendReq(req);
    }
}
