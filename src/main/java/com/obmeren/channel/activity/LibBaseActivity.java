/*
 * Adds ad and account actions on top of PayBaseActivity: an interstitial full-screen video, a
 * rewarded video, a feed ad shown in a caller's container, WeChat login, and a payment start that
 * logs in first. Ad requests go through the TTAdSdk ad manager and finish in asynchronous
 * listeners. These listeners store the loaded ad in a field and set the shared mIsLoaded flag,
 * which the show methods check. gotoVip records vipType before a rewarded video, and
 * onRewardVerify uses it to choose which AppConfig counter to raise. VIP users skip the
 * interstitial and feed ads.
 */
package com.obmeren.channel.activity;

import app.ui.Utils;

import app.document.EventBus;
import app.document.HttpClient2;
import app.document.ToastUtils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.login.AgreeDialog;
import com.login.LoginBindPhoneActivity;
import com.me.maccount.PayApiUtils;
import com.me.maccount.PayBaseActivity;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import app.log.Logger;

import app.config.AdIds;

import app.channel2.AppConfig;

public class LibBaseActivity extends PayBaseActivity {

    /**
     * Feed-ad loader, created again on each CN_loadTTNativeAd call.
     */
    TTAdNative mTTAdNative;
    AdSlot adSlot;
    /**
     * WeChat API handle, created by regToWx; loginByWX calls regToWx before sendReq so that this
     * is set.
     */
    public IWXAPI api;
    TTAdNative mTTChaAdNative;
    /**
     * Last loaded interstitial; it is stored on load and again when cached without being shown.
     */
    TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Target of the feed ad's render, dismiss and dislike callbacks. Since it is a field, a later
     * CN_loadTTNativeAd call redirects callbacks of an earlier ad to the new container.
     */
    public ViewGroup adContainer;
    /**
     * The single feed ad kept for CN_showTTAd and destroyed in onDestroy.
     */
    public TTNativeExpressAd mTTAd;
    TTAdNative mTTAdNativeReward;

    /**
     * Whether the ad SDK has been initialised, so that an ad-backed action may run.
     */
    public static boolean isAppInited;

    /**
     * Outcome of gotoVip: onSuccess once the user is VIP, onFailed otherwise.
     */
    public interface ToggleCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Offers VIP for the given reward type (see onRewardVerify): a VIP user succeeds at once,
     * anyone else is shown the VIP dialog.
     */
    public void gotoVip(int type, ToggleCallback callback) {
        // Stored even for VIP users, so a later onRewardVerify reads the most recent type passed
        // here.
        vipType = type;
        if (UserResultData.isVip()) {
            callback.onSuccess();
            return;
        }
        // For non-VIP users, onFailed is called as soon as showVipDialog returns.
        showVipDialog("VIP_FROM_IMAGE_LIST");
        callback.onFailed();
    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }
    /**
     * Shared by the interstitial and reward-video listeners. This class only ever sets it to true.
     */
    boolean mIsLoaded = false;

    @Override
    public void CN_initAndLoadNewChaAd(String adUnitId, boolean show) {
        if (UserResultData.isVip(this)) {
            Logger.logObject("vip 不显示插屏");
            return;
        }

        // Uses the application context, unlike the reward and feed loaders, which use the
        // activity.
        mTTChaAdNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());
        loadNewChaAd(show,adUnitId);
    }

    private void loadNewChaAd(boolean show,String adUnitId) {
        Logger.logObject("开始加载TT插屏 ， codeId = "+adUnitId);
        // The loader above has already been created when an empty id returns here.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId) //广告位id
                .setExpressViewAcceptedSize(500,500) //期望模板广告view的大小,单位dp
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        //请求广告，调用插屏广告异步请求接口
        mTTChaAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
               Utils.logPair("插屏加载失败", message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Logger.logObject("插屏加载成功");
                mttFullVideoAd = ad;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.logObject("onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.logObject("onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Logger.logObject("onAdClose");
                        LibBaseActivity.this.adCloseCallback();
                        //用户点击了广告的关闭按钮
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.logObject("onVideoComplete");
                        //视频播放完成回调
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.logObject("onSkippedVideo");
                        //跳过视频播放回调
                    }
                });

            }

            // This no-argument cache callback only marks the ad as ready; the variant below
            // decides whether to show it.
            @Override
            public void onFullScreenVideoCached() {
                mIsLoaded = true;
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                mIsLoaded = true;
                Logger.logObject("onFullScreenVideoCached");
                // With show true, the ad is displayed as soon as it is cached. With show false, it
                // stays in mttFullVideoAd for later use.
                if (show) {
                    showNewChaAd(ad);
                } else {
                    mttFullVideoAd = ad;
                }
            }
        });
    }

    @Override
    public void CN_initRewardAd(){
        // With no exitAdId configured, nothing is logged or loaded.
        if (TextUtils.isEmpty(AdIds.exitAdId)){
            return;
        }
        PaySEventUtils.onEvent("VIP_DIALOG_REWARD_CLICK");
        mTTAdNativeReward = TTAdSdk.getAdManager().createAdNative(this);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdIds.exitAdId) //广告位id
                .setExpressViewAcceptedSize(500,500) //期望模板广告view的大小,单位dp
                .setUserID("tag123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .build();
        //请求广告
        mTTAdNativeReward.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK error message is shown to the user as a toast.
                ToastUtils.show(LibBaseActivity.this, message);
            }

            //视频广告加载后，视频资源缓存成功的回调
            @Override
            public void onRewardVideoCached() {
                mIsLoaded = true;
            }

            //视频广告素材加载到的回调，加载后直接展示
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is shown as soon as it loads, without waiting for caching. Setting the
                // flag first lets CN_showRewardAd pass its mIsLoaded check.
                mIsLoaded = true;
                CN_showRewardAd( ad);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    @Override
    public void CN_loadTTNativeAd(ViewGroup container,String adUnitId, float iwidth,Activity act) {

        if (UserResultData.isVip(this)){
            Logger.logObject("vip 不显示信息流");
            return;
        }

        if (TextUtils.isEmpty(adUnitId)){
            return;
        }
        this.adContainer = container;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        //穿山甲信息流的高度是自适应的，按照自身比例进行自适应缩放。
        // iwidth  减去  左右两边的边距，共 24dp
        float xwidth = EventBus.dpToPx(this,24.0F);
        float ideallWidthAd = iwidth - xwidth;
        //创建广告请求参数AdSlot
        adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setImageAcceptedSize((int)ideallWidthAd,0)
                .build();
        //请求广告，调用feed广告异步请求接口
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.logObject("CN_loadTTNativeAd error:"+code+" == "+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.logObject("CN_loadTTNativeAd onNativeExpressAdLoad size:"+ads.size());
                // An empty list leaves adContainer untouched and nothing is rendered.
                if (ads.size()==0){
                    return;
                }
                //获取到广告信息流，设置dislike
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                bindDislike(mTTAd, act);
                CN_showTTAd();
            }
        });
    }


    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Logger.logObject("ad onAdDismiss: " );
                // The container may be null if no feed ad was requested with a container.
                if (adContainer == null) {
                    return;
                }
                adContainer.setVisibility(View.GONE);
                adContainer.removeAllViews();
            }

            @Override
            public void onAdClicked(View view, int type) {
                Logger.logObject("ad onAdClicked: " );
            }

            @Override
            public void onAdShow(View view, int type) {
                Utils.logConcat("ad onAdShow: " , String.valueOf(type));
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

                Logger.logObject("ad render fail,code "+code+",msg = "+msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.logObject("ad onRenderSuccess 1" );
                //返回view的宽高 单位 dp
                if (adContainer == null) {
                    return;
                }
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(view);
                Logger.logObject("ad onRenderSuccess addview:"+view);
            }

        });
    }

    private void bindDislike(TTNativeExpressAd ad, Activity act) {
        ad.setDislikeCallback(act, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {

                // Any dislike reason hides and empties the container; position, value and enforce
                // are not used.
                if (adContainer == null) {
                    return;
                }
                adContainer.setVisibility(View.GONE);
                adContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Rendering is asynchronous; the view appears through onRenderSuccess in bindAdListener.
     * Without a loaded ad this does nothing.
     */
    public void CN_showTTAd() {
        if (mTTAd != null) {
            mTTAd.render();
            Logger.logObject("mTTAd.render() 1");
        }
    }

    private void showNewChaAd(TTFullScreenVideoAd ad) {
        Logger.logObject("showNewChaAd");
        // A null ad or an unset flag skips showing silently.
        if (ad != null && mIsLoaded) {
            ad.showFullScreenVideoAd(this, TTAdConstant.RitScenes.HOME_GET_PROPS,null);
        }
    }

    /**
     * The listener must be attached before showRewardVideoAd so that the reward callback reaches
     * onRewardVerify.
     */
    public void CN_showRewardAd(TTRewardVideoAd ad) {
        //设置广告互动监听回调
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.logObject("onAdVideoBarClick = = " );
            }

            @Override
            public void onAdClose() {
                Logger.logObject("onAdClose = = " );
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                Logger.logObject("onVideoComplete = = " );
            }

            @Override
            public void onVideoError() {
                Logger.logObject("onVideoError = = " );
            }

            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                Logger.logObject("onRewardVerify = " +rewardVerify);
                // Nothing changes unless the reward is verified. vipType 1 adds two text
                // recognitions, 2 and 3 each unlock one use, and 4 raises the batch size by 10, so
                // a batch count of 10 becomes 20 and the toast shows 20. Other types are ignored.
                if (rewardVerify){
                    if (vipType == 1){
                        AppConfig.vipTextType+=2;
                        ToastUtils.showNotice(LibBaseActivity.this,"恭喜您！"+"增加了 "+2+" 次"+"识别次数");
                    }else if (vipType == 2){
                        AppConfig.vipExcelType+=1;
                        ToastUtils.showNotice(LibBaseActivity.this,"恭喜您！"+"本次识别已解锁");
                    }else if (vipType == 3){
                        AppConfig.vipPdfWordType+=1;
                        ToastUtils.showNotice(LibBaseActivity.this,"恭喜您！"+"本次转换已免费");
                    }else if (vipType == 4){
                        AppConfig.vipBatchCount+=10;
                        ToastUtils.showNotice(LibBaseActivity.this,"恭喜您！"+"本次批量识别已升级到 "+AppConfig.vipBatchCount+" 张图片");
                    }
                }
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

            }
        });

        //在获取到广告后展示
        if (mIsLoaded) {
            ad.showRewardVideoAd(this,TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        } else {
            // Reached when no load or cache callback has set mIsLoaded yet.
            ToastUtils.show(this, "请先加载广告");
        }
    }

    public void CheckLoginAgree() {
        String msg = "您请求绑定微信，绑定微信后可使用微信进行登录，绑定前";
        // Only the agree callback continues to the WeChat login; closing the dialog otherwise does
        // nothing here.
        AgreeDialog.showAgreeDialog(mActivity, msg, new AgreeDialog.OnAgreeListener() {
            @Override
            public void onAgree() {
                loginByWX();
            }
        });
    }

    public void loginByWX(){
        PaySEventUtils.onEvent("VIP_loginActivity_wx_click");
        regToWx();
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks WeChat for user-info authorisation; the reply arrives
        // outside this method.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
        // The flag is set after the request is sent.
        LoginBindPhoneActivity.pendingWxAuth = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The interstitial is only dereferenced, while the feed ad is destroyed through the SDK.
        if (mttFullVideoAd != null) {
            mttFullVideoAd = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }




    public void regToWx() {
        // The WeChat app id comes from AppConfig.extraText. Each call creates and registers a new
        // handle.
        api = WXAPIFactory.createWXAPI(this, AppConfig.extraText,true);
        api.registerApp(AppConfig.extraText);
    }

    @Override
    public void zjzStartPay() {
        // A logged-out user is first logged in by device UUID. After a non-empty response the
        // method calls itself, and reaches the payment branch only if the parsed result now counts
        // as logged in. If it does not, the method does not recurse again, so it runs at most
        // twice.
        if (!UserResultData.isLogin()) {
            showLoading();
            try {
                PayApiUtils.loginByUUID(this, UUIDUtil.getUUID(this), new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(String result, Throwable throwable) {
                        if (!TextUtils.isEmpty(result)) {
                            UserResultData.handLoginResult(result);
                            UUIDUtil.getAndBindOid(mActivity);
                            hiddenLoading();
                            if (UserResultData.isLogin()) {
                                zjzStartPay();
                            } else {
                                // Posts a runnable that does nothing, so a failed login ends
                                // quietly on the UI thread.
                                runOnUiThread(new NoOpRunnable());
                            }
                        } else {
                            // An empty response only hides the loading overlay, and no payment
                            // starts.
                            hiddenLoading();
                        }
                    }
                });
            }catch (Throwable e){
                // Errors from starting the login are printed and the loading overlay is hidden.
                e.printStackTrace();
                hiddenLoading();
            }
        } else {
            // Pay type 1 selects Alipay. Any other value selects WeChat pay, and both use
            // AppConfig.priceCode.
            if (curPayType == 1) {
                startAliPay(AppConfig.priceCode);
            } else {
                wxpay(AppConfig.priceCode);
            }
        }
    }

}
