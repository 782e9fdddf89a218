/*
 * Main-screen base activity that loads a feed ad for the back dialog, grants the FlySDK privacy
 * policy, and starts an app update check. CN_loadTTBackAd inflates the back-dialog layout, keeps
 * its ad container in backAdContainer and requests one feed ad. The loaded ad gets a
 * BackAdInteractionListener and a DislikeCallback, but it appears only after CN_showTTAd renders
 * it, when the listener puts the view into the container. checkVersion sets global Updater and
 * ReportUploader options, then builds and starts the update request.
 */
package com.obmeren.channel.activity;

import app.document.ViewUtils;

import app.core.DialogStyler;

import log.ReportUploader;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.fly.FlySDK;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmeren.channel.update.CustomUpdateParser;
import com.obmeren.channel.update.CustomUpdatePrompter;
import com.obmeren.channel.update.OKHttpUpdateHttpService;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.xuexiang.xupdate.entity.UpdateError;

import java.util.List;

import agreement.PolicyGrantCallback;

import app.log.Logger;

import app.config.AdIds;

import updater.UpdateManager;
import updater.Updater;

import app.document.AppUtils;
import util2.UpdateFlags;

public class LibBaseMainActivity extends PubBaseMainActivity {


    /**
     * The loaded back-dialog ad, replaced on each successful load and rendered by CN_showTTAd.
     */
    public TTNativeExpressAd backAd;
    public TTAdNative backAdNative;
    /**
     * Container inside backView. BackAdInteractionListener fills it on a successful render.
     */
    public ViewGroup backAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void CN_loadTTBackAd() {
        // Each call inflates a new layout, so an earlier backView and its container are no longer
        // referenced here.
        backView = ViewUtils.inflate(null, R.layout.app_back_dialog,this);
        backAdContainer = backView.findViewById(R.id.native_ad_container);
        backAdNative = TTAdSdk.getAdManager().createAdNative(this);

        // A width of 320 dp with height 0 lets the SDK size the ad height. The image size
        // requested is 640 by 320.
        float expressViewWidth = 320;
        float imageWidth =640;
        float imageHeight =320;
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdIds.feedAdId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(expressViewWidth,0) //期望模板广告view的大小，单位dp
                .setImageAcceptedSize((int)imageWidth, (int)imageHeight)
                .build();
        //请求广告，调用feed广告异步请求接口
        if (backAdNative == null) {
            Logger.logError("mTTAdNative is null, cannot load ad.");
            return;
        }
        backAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load empties the container, so a stale ad is not left in the dialog.
                if (backAdContainer != null){
                    backAdContainer.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.logObject("ad onNativeExpressAdLoad size:"+ads.size());
                if (ads.size()==0){
                    return;
                }
                //获取到广告信息流，设置dislike
                backAd = ads.get(0);
                backAd.setExpressInteractionListener(new BackAdInteractionListener(LibBaseMainActivity.this));
                backAd.setDislikeCallback(LibBaseMainActivity.this, new DislikeCallback(LibBaseMainActivity.this));
            }
        });
    }

    @Override
    public void CN_showTTAd() {
        // Rendering happens only after a load has succeeded; before that, this does nothing.
        if (backAd != null) {
            backAd.render();
            Logger.logObject("mTTAd.render() 1");
        }
    }

    @Override
    public void initMobPolicy() {
        super.initMobPolicy();
        // Passing true reports that the privacy policy was granted.
        FlySDK.submitPolicyGrantResult(new PolicyGrantCallback(), true);
    }

    @Override
    public void checkVersion(String checkVersionUrl){
        Updater updater = Updater.get();
        //开启调试日志
        if (!TextUtils.isEmpty("[XUpdate]")) {
            ReportUploader.debug = true;
            ReportUploader.priority = 0;
            ReportUploader.tag = "[XUpdate]";
        } else {
            ReportUploader.debug = false;
            ReportUploader.priority = 10;
            ReportUploader.tag = "";
        }
        ReportUploader.log("设置全局是否只在wifi下进行版本更新检查:false");
        updater.wifiOnly = false;
        ReportUploader.log("设置全局是否使用的是Get请求:true");
        updater.isGet = true;
        ReportUploader.log("设置全局是否是自动版本更新模式:false");
        updater.autoMode = false;
        //设置默认公共请求参数
        PackageInfo info = AppUtils.getPackageInfo(this);
        // A versionCode of -1 is sent when the package info cannot be read.
        updater.param(info != null ? info.versionCode : -1, "versionCode");
        updater.param(getPackageName(), "appKey");
        updater.dialogStyler = new DialogStyler();
        UpdateFlags.enabled = false;
        OKHttpUpdateHttpService service = new OKHttpUpdateHttpService();
        ReportUploader.log("设置全局更新网络请求服务:" + OKHttpUpdateHttpService.class.getCanonicalName());
        updater.httpService = service;
        //这个必须初始化
        UpdateError.init(updater.context = getApplication());

        UpdateManager.XUpdateBuilder builder = new UpdateManager.XUpdateBuilder(this);
        builder.updateUrl = checkVersionUrl;
        builder.updateListener = new LibBaseMainActivityUpdateListener();
        builder.updateParser = new CustomUpdateParser(this);
        builder.updatePrompter = new CustomUpdatePrompter(this);
        // This lets the user continue the download in the background.
        builder.promptEntity.setSupportBackgroundUpdate(true);
        // The request is sent to checkVersionUrl. The response goes to CustomUpdateParser, and the
        // prompt goes to CustomUpdatePrompter.
        builder.update();

    }
}
