package com.document.cam.scanner.imagetotext.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.channel2.AppConfig;
import app.document.EventBus;
import app.document.HttpClient2;
import app.document.ToastUtils;
import app.log.Logger;

import com.document.cam.scanner.WxBean;
import com.document.cam.scanner.WxEvent;
import com.google.gson.Gson;
import com.login.LoginBindPhoneActivity;
import com.login.LoginPhone;
import com.me.maccount.PayApiUtils;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat returns the result of a sign-in request here (WeChat's convention:
 * <package>.wxapi.WXEntryActivity). A granted request either binds WeChat to the signed-in
 * member (when a bind was started, LoginBindPhoneActivity.pendingWxAuth) or signs in with
 * WeChat. The app holds no WeChat app secret, so the authorization code is what goes to the
 * backend, which resolves it to the WeChat account. A mini program's reply hands on the files it
 * returns for import (WxEvent); other responses (shares) only close the screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.extraText, true);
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
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.logObject("WXEntryActivity onResp type:" + resp.getType() + ", errCode:" + resp.errCode);
        if (resp instanceof WXLaunchMiniProgram.Resp && !TextUtils.isEmpty(((WXLaunchMiniProgram.Resp) resp).extMsg)) {
            // The mini program hands back the files to import, {"files":[{"name", "fileUrl"}]}: MainActivity downloads them.
            try {
                EventBus.post(new WxEvent(new Gson().fromJson(((WXLaunchMiniProgram.Resp) resp).extMsg, WxBean.class)));
            } catch (RuntimeException e) {
                Logger.logError("mini program reply: " + e);
            }
        }
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        boolean bind = LoginBindPhoneActivity.pendingWxAuth;
        LoginBindPhoneActivity.pendingWxAuth = false;
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // Denied (-4) or cancelled (-2): nothing changes.
            ToastUtils.showToast(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消" : "授权失败");
            finish();
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        String unionId = "";
        try {
            if (bind && UserResultData.isLogin(this)) {
                PaySEventUtils.onEvent("VIP_bindWx_auth");
                PayApiUtils.bindWx(this, UserResultData.getToken(this), code, unionId, new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(String result, Throwable throwable) {
                        onAccountReply(result, true);
                    }
                });
            } else {
                PaySEventUtils.onEvent("VIP_loginActivity_wx_auth");
                PayApiUtils.loginByWX(this, code, unionId, new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(String result, Throwable throwable) {
                        onAccountReply(result, false);
                    }
                });
            }
        } catch (Throwable e) {
            Logger.logError("wx auth:" + e);
            finish();
        }
    }

    /**
     * Code 200 of a sign-in stores the returned member and closes the login screen when it comes
     * back to front; code 200 of a bind reloads the member; anything else shows the message.
     */
    public final void onAccountReply(String result, boolean bind) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast(this, "网络异常，请重试");
            finish();
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code") == 200) {
                ToastUtils.showToast(this, bind ? "绑定成功" : "登录成功");
                if (bind) {
                    // The bind reply is not a login: the member is read again under the same token.
                    refreshMember();
                    return;
                }
                UserResultData.handLoginResult(this, result);
                UUIDUtil.getAndBindOid(this);
                LoginPhone.finishOnResume = true;
            } else {
                String msg = json.optString("message");
                ToastUtils.showToast(this, TextUtils.isEmpty(msg) ? (bind ? "绑定失败" : "登录失败") : msg);
            }
        } catch (Throwable e) {
            Logger.logError("wx account reply:" + e);
        }
        finish();
    }

    /** Stores the member as the server now has it (WeChat bound), then closes. */
    private void refreshMember() {
        PayApiUtils.getUserInfo(this, UserResultData.getToken(this), new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String result, Throwable throwable) {
                if (!TextUtils.isEmpty(result)) {
                    UserResultData.handLoginResult(WXEntryActivity.this, result);
                }
                finish();
            }
        });
    }
}
