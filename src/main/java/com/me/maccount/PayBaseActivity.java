/*
 * Shared login and payment behaviour for the activities that extend this class. mobPreVerify
 * starts FlySDK and pre-fetches a one-tap number, storing the outcome in
 * PubBaseConfig.mobPreVerifySuccess. login reads that flag and either runs the FlyVerify one-tap
 * flow, passing its result to loginOnekey for the server login, or opens LoginPhone. startAliPay
 * and wxpay first create an order on the server through PayApiUtils with the stored "token"
 * setting, then pass it to the Alipay or WeChat SDK. Alipay results come back to the main thread
 * through mHandler, and showVipDialog sends users to login or to a VIP page.
 */
package com.me.maccount;

import app.document.HttpClient2;
import app.document.SettingsStore;
import app.document.ToastUtils;
import config.PubBaseConfig;
import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.fly.FlySDK;
import cn.fly.verify.FlyVerify;
import cn.fly.verify.PreVerifyCallback;
import cn.fly.verify.VerifyCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;

import com.alipay.sdk.app.PayTask;
import com.login.LoginPhone;
import com.login.MyLoginAdapter;
import com.obmeren.publicklib.model.PayResult;
import com.obmeren.publicklib.model.PubBaseActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付基类，主要集成相关支付代码
 */
public class PayBaseActivity extends PubBaseActivity {
    /**
     * Public; wxpay sets it just before sendReq and each later order overwrites it. It stays null
     * until an order response parses, and it becomes an empty string if the response has no
     * orderNum.
     */
    public String currentWxOrderNum;
    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity. The
     * Alipay worker thread in startAliPay posts here so aliPaySuccess and aliPayFail run on that
     * thread. Only what == 1 is acted on, and every message is logged first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.logObject(msg);
            switch (msg.what) {
                case 1: {

                    // 支付宝支付流程
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // resultInfo is used only on the failure path, where aliPayFail receives it.
                    // Any status other than the success code, including a null one, counts as
                    // failure.
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        aliPaySuccess();
                    } else {
                        aliPayFail(resultInfo);
                    }

                    break;
                }
            }
        }
    };


    @Override
    public void login() {
        Logger.logObject("PubBaseConfig.mobPreVerifySuccess:" + PubBaseConfig.mobPreVerifySuccess + ", FlyVerify.isVerifySupport():" + FlyVerify.isVerifySupport());
        // One-tap login is tried only when the earlier preVerify in mobPreVerify succeeded and the
        // device supports it. Otherwise, and also when verification fails or the user picks
        // another login, LoginPhone is opened.
        if (PubBaseConfig.mobPreVerifySuccess && FlyVerify.isVerifySupport()) {
            FlyVerify.setTimeOut(2000);
            showLoading();
            FlyVerify.verify(new VerifyCallback() {
                @Override
                public void onFailure(VerifyException e) {
                    hiddenLoading();
                    Logger.logObject("login isVerifySupport ---onFailure");
                    Logger.logError(e.getMessage() + ", code = " + e.getCode() + ", " + e.getCause());
                    startActivity(new Intent(mActivity, LoginPhone.class));
                }

                @Override
                public void onOtherLogin() {
                    Logger.logObject("login isVerifySupport ---onOtherLogin");
                    hiddenLoading();
                    startActivity(new Intent(mActivity, LoginPhone.class));
                }

                @Override
                public void onUserCanceled() {
                    Logger.logObject("login isVerifySupport ---onUserCanceled");
                    hiddenLoading();
                }

                @Override
                public void onComplete(VerifyResult data) {
                    Logger.logObject("login isVerifySupport ---onComplete");
                    hiddenLoading();
                    // The verify result supplies the token, opToken and operator that loginOnekey
                    // sends to the server.
                    loginOnekey(data);
                }
            });
        } else {
            startActivity(new Intent(mActivity, LoginPhone.class));
        }
    }




    /**
     * Needs a non-null data: a null one throws inside the outer try and is only logged. The
     * loading view shown here is hidden by the response callback.
     */
    public void loginOnekey(VerifyResult data) {
        Logger.logObject("mac:" + mActivity);
        showLoading();

        try {
            Activity activity = mActivity;
            PayApiUtils.loginOneClick(activity, activity.getPackageName(), data.getToken(), data.getOpToken(), data.getOperator(), new HttpClient2.ResponseCallback() {
                @Override
                public void onResponse(String result, Throwable exception) {
                    try {


                        Logger.logObject("一键登录result :" + result);
                        // A null or empty result skips all login handling but still reaches
                        // hiddenLoading below.
                        if (!TextUtils.isEmpty(result)) {
                            UserResultData.handLoginResult(PayBaseActivity.this, result);
                            UUIDUtil.getAndBindOid(PayBaseActivity.this.mActivity);


                            // For non-members the camera package gets VipActivityV2. Otherwise
                            // vipPageType 10 opens VipActivity3, 2 opens VipActivity2 and any
                            // other value opens VipActivity; for example, 5 leads to VipActivity.
                            // showVipDialog repeats this same choice.
                            if (!UserResultData.isVip(PayBaseActivity.this)) {
                            if (PubBaseConfig.isCameraPackage()){
                                startActivity(new Intent(mActivity, VipActivityV2.class));
                            } else {
                                if(PubBaseConfig.vipPageType == 10) {
                                    startActivity(new Intent(mActivity, VipActivity3.class));
                                } else if (PubBaseConfig.vipPageType == 2) {
                                    startActivity(new Intent(mActivity, VipActivity2.class));
                                } else {
                                    startActivity(new Intent(mActivity, VipActivity.class));
                                }
                            }
                            }


                            // Runs for members and non-members alike, after any VIP page has been
                            // started.
                            loginSuccessRefreshView();

                        }
                    } catch (Throwable e) {
                        Logger.logObject(e);
                    }
                    // Sits outside the try, so the loading view is hidden even when handling the
                    // result throws.
                    hiddenLoading();
                }
            });
        } catch (Throwable e) {
            Logger.logObject(e);
        }
    }

    /**
     * Must run before login for one-tap login to be offered, because login checks the flag set
     * here. On unsupported devices it returns right after FlySDK.init, and the flag keeps its
     * previous value.
     */
    @Override
    public void mobPreVerify(String key, String secert) {
        FlySDK.init(this, key, secert);
        boolean support = FlyVerify.isVerifySupport();
        if (!support) {
            return;
        }
        FlyVerify.setDebugMode(false);
        FlyVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {

                //获取成功
                Logger.logObject("== 秒验预取号成功 ==");
                // login reads this flag to choose between one-tap and phone login.
                PubBaseConfig.mobPreVerifySuccess = true;
            }

            @Override
            public void onFailure(VerifyException e) {

                //获取失败
                Logger.logError("秒验预取号失败：" + e.getMessage());

                PubBaseConfig.mobPreVerifySuccess = false;

                String msg = e.getMessage();
                int code = e.getCode();
                Throwable cause = e.getCause();
                if (cause != null) {
                    String message = cause.getMessage();
                }

                Logger.logObject("onFailure:" + e.toString());
            }
        });


        // Registered only on supported devices, because the unsupported case returns earlier.
        FlyVerify.setAdapterClass(MyLoginAdapter.class);

    }


    /**
     * Returns true when already logged in. Otherwise it starts the login flow and returns false,
     * so callers can treat false as "stop here".
     */
    public boolean openLogin() {
        if (!UserResultData.isLogin(this)) {
            login();
            return false;
        }
        return true;
    }

    @Override
    public void showVipDialog(String succEvent) {
        showVipDialog(succEvent, getString(R.string.a_v_content));
    }

    /**
     * Same dialog as showVipDialog(String), but the body comes from the sync_v_content resource
     * instead of a_v_content.
     */
    public void showVipSyncDialog(String succEvent) {
        showVipDialog(succEvent, getString(R.string.sync_v_content));
    }

    /**
     * Creates an Alipay order on the server, then calls PayTask.payV2 on a new thread, since payV2
     * blocks until the Alipay flow ends. Its result map reaches mHandler as message 1. An empty
     * server response does nothing, and a parse error only shows a toast.
     */
    public void startAliPay(String payCode) {
        PayApiUtils.createOrderAli(payCode,
                SettingsStore.getString(this, "token"), new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(String s, Throwable throwable) {
                        try {
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject object = new JSONObject(s);
                                // The order string is the "data" field. If that field is absent,
                                // optString yields an empty string, which is still passed to
                                // payV2.
                                final String orderInfo = object.optString("data");

                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(PayBaseActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Log.i("msp", result.toString());

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        } catch (Throwable e) {
                            ToastUtils.showToast(PayBaseActivity.this, "发生异常，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Creates a WeChat order, builds a PayReq from the response's "data" object and sends it to
     * the WeChat app; isPaying is set only after sendReq. An empty response only hides the loading
     * view. A missing "data" object leaves jsonObject null, and the resulting exception shows the
     * order-error toast.
     */
    public void wxpay(String paycode) {
        showLoading();
        PayApiUtils.createOrderWx(paycode,
                SettingsStore.getString(this, "token"), new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(String result, Throwable exception) {
                        hiddenLoading();
                        Logger.logObject("result:" + result);
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result).optJSONObject("data");
                            // PubBaseConfig.extraText serves as the WeChat app id both when
                            // creating the API and when registering it.
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(PayBaseActivity.this, PubBaseConfig.extraText);
                            msgApi.registerApp(PubBaseConfig.extraText);
                            PayReq request = new PayReq();
                            currentWxOrderNum = jsonObject.optString("orderNum");
                            request.appId = jsonObject.optString("appid");
                            request.partnerId = jsonObject.optString("mch_id");
                            request.prepayId = jsonObject.optString("prepay_id");
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = jsonObject.optString("nonce_str");
                            // By default the timestamp is the current time in milliseconds, and
                            // packageValue and sign are fixed strings. Special packages instead
                            // take timestamp and sign from the server response and clear signType.
                            request.timeStamp = "" + System.currentTimeMillis();
                            request.sign = "Sign=WXPay";
                            if (PubBaseConfig.isSpecialPackage()) {
                                request.signType = "";
                                request.timeStamp = jsonObject.optString("timestamp");
                                request.sign = jsonObject.optString("sign");
                            }
                            msgApi.sendReq(request);
                            isPaying = true;
                        } catch (Throwable e) {
                            Logger.logError("" + e);
                            ToastUtils.showToast(PayBaseActivity.this, "创建订单异常，请重试");
                        }


                    }
                });


    }


    /**
     * @param succEvent 成功页面显示事件记录
     */
    public void showVipDialog(String succEvent, String content) {
        // succEvent is logged before the dialog is built. The dialog is kept in dialogVipCheck and
        // uses mActivity when it is set, or this activity otherwise.
        PaySEventUtils.onEvent(succEvent, true);
        dialogVipCheck = new VipDialog(mActivity == null ? this : mActivity, R.layout.dialog_vip_tip, true);
        dialogVipCheck.setTitle(getString(R.string.a_v_title));

        // A null or empty content falls back to the a_v_content text, the same text the
        // one-argument overload passes.
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.a_v_content);
        }

        dialogVipCheck.setContent(content);
        dialogVipCheck.setDoneListner(new VipDialog.DialogCheckDoneListner() {

            @Override
            public void onDone() {
                PaySEventUtils.onEvent("VIP_DIALOG_UPLOAD_CLICK");
                // When forceLogin is on, a user who is not logged in, or is logged in only by
                // UUID, is sent to login instead. Otherwise the VIP page is picked by the same
                // rules as in loginOnekey.
                if (PubBaseConfig.forceLogin && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
                    login();
                } else {
                    if (PubBaseConfig.isCameraPackage()){
                        startActivity(new Intent(mActivity, VipActivityV2.class));
                    } else {
                        if(PubBaseConfig.vipPageType == 10) {
                            startActivity(new Intent(mActivity, VipActivity3.class));
                        } else if (PubBaseConfig.vipPageType == 2) {
                            startActivity(new Intent(mActivity, VipActivity2.class));
                        } else {
                            startActivity(new Intent(mActivity, VipActivity.class));
                        }
                    }
                }
            }

            @Override
            public void onCancle() {
                // Dismissing the dialog calls CN_initRewardAd.
                CN_initRewardAd();

            }
        });
        dialogVipCheck.show();
    }

}
