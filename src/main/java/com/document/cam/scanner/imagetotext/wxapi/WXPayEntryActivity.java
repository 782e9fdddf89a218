package com.document.cam.scanner.imagetotext.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.channel2.AppConfig;
import app.log.Logger;

import com.me.maccount.VipActivity3;
import com.me.maccount.VipActivityV2Pdf;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay returns here (WeChat's convention: <package>.wxapi.WXPayEntryActivity). The result
 * is handed to the VIP page that started the order through its fromPayType: success (errCode 0)
 * makes the page ask the server for the member's status when it resumes, which alone decides
 * VIP; a cancel or a failure makes it take the not-paid path. The screen shows nothing and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.extraText);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.logObject("WXPayEntryActivity onResp type:" + resp.getType() + ", errCode:" + resp.errCode + ", errStr:" + resp.errStr);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 1 = WeChat reports paid (the server still has the last word), 2 = cancelled or failed.
            int result = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 2;
            // Only the page waiting for a WeChat order (fromPayType 3) takes the result.
            if (VipActivity3.fromPayType == 3) {
                VipActivity3.fromPayType = result;
            }
            if (VipActivityV2Pdf.fromPayType == 3) {
                VipActivityV2Pdf.fromPayType = result;
            }
        }
        finish();
    }
}
