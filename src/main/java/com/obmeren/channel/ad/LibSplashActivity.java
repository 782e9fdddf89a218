/*
 * Runs the launch screen: it obtains privacy consent, fetches remote configuration, decides
 * whether the user should see ads and, if so, starts the ad SDK. Consent is stored under
 * policy_agree; until it is set, onCreate shows one of three consent UIs whose agree buttons store
 * it and call loadConfig. loadConfig sets adFinished (at once, or later through an OAID listener)
 * and requests config whose reply sets adLoaded. tryShowSplash is called from that reply, proceeds
 * only when both flags are true, and then ends in either gotoMain or initAdSdk.
 */
package com.obmeren.channel.ad;

import app.ui.FileNameUtil;
import app.ui.Utils;

import app.document.AppInfo;
import app.document.EventBus;
import app.document.HttpClient2;
import app.document.SpUtils;
import app.document.ViewUtils;

import statusbar.StatusBarStyle;

import statusbar.StatusBarUtil;

import prefs.AppSettings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogPolicy;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import splash.AgreementWebSpan;
import splash.AgreementLinkSpan;
import splash.AdSdkInitCallback;
import splash.CustomAdController;
import splash.OaidListener;
import splash.PolicyDialogListener;
import splash.PrivacyLinkSpan;
import splash.PrivacyWebSpan;
import splash.SplashAdCallback;
import splash.SplashTimeoutTask;

import app.log.Logger;

import app.config.AdIds;
import config.AdKeys;

import app.handler.MessageHandler;

import app.channel2.AppConfig;
import app.channel2.ConfigResponseHandler;

public class LibSplashActivity extends Activity implements MessageHandler.MessageCallback {

    /**
     * Receives the remote-config response once ConfigResponseHandler has applied it to AppConfig.
     */
    public interface ConfigCallback extends HttpClient2.ResponseCallback {
    }

    public final MessageHandler handler = new MessageHandler(this);
    public TTAdNative ttAdNative;
    public FrameLayout splashContainer;

    /**
     * adLoaded is set when the config request answers and adFinished when the ad-source check
     * ends; tryShowSplash needs both. The two dialog flags start false, so onCreate uses the
     * inline panel unless one is true by the time it reaches the consent check. mainStarted stops
     * onMessage from calling gotoMain.
     */
    public boolean adLoaded = false, adFinished = false, privacyDialogEnabled = false, policyDialogEnabled = false, mainStarted;

    /**
     * Does nothing until both flags are true, so whichever event comes second drives the decision.
     * Routes are tested in order: a fixed package name, lifetime VIP (which still gets ads unless
     * close_ads is 1), VIP, the remote hideAd switch, and otherwise ads.
     */
    public static void tryShowSplash(final LibSplashActivity act) {
        if (act.adFinished && act.adLoaded) {
            String splashKey = AdKeys.splashKey;
            // Crash reporting is set up inside a catch-all, so a failure there cannot stop the
            // routing below.
            try {
                CrashReport.initCrashReport(act, AppConfig.buglyAppId, false);
                CrashReport.setIsDevelopmentDevice(act, false);
            } catch (Throwable e) {
            }
            if ("com.document.cam.scanner.imagetotext".equals(PubBaseApplication.instance.getPackageName())) {
                Logger.logInfo("V1华为市场/不允许展示广告的版本 ： 不展示广告，直接进入");
                act.gotoMain();
            } else if (UserResultData.isAllTimeVip(act)) {
                Logger.logInfo("2222222222222 isAllTimeVip");
                boolean isCloseAds = AppSettings.getSettingInstance(act).prefs.getInt("close_ads", 0) == 1;
                if (!isCloseAds) {
                    // The local is never read again; what takes effect are the constructor's
                    // registrations with the application and the process lifecycle.
                    LibAppOpenManager appOpenManager = new LibAppOpenManager(PubBaseApplication.instance);
                    act.initAdSdk();
                } else {
                    act.gotoMain();
                }
            } else if (UserResultData.isVip()) {
                act.gotoMain();
            } else if (AppConfig.hideAd) {
                act.gotoMain();
            } else {
                Logger.logInfo("LibOtherConfig.hide_ad:" + AppConfig.hideAd);
                LibAppOpenManager appOpenManager = new LibAppOpenManager(PubBaseApplication.instance);
                act.initAdSdk();
            }
        }
    }

    public final void initAdSdk() {
        String versionName = AppInfo.getVersionName(this);
        String curV = "" + versionName;
        // Runs only when a review version is configured and does not contain the running version:
        // the install is then marked as ad-sourced and the ad IDs are reloaded. For example,
        // reviewVersion "3.0.1" with a running "3.0.2" takes this branch, while a running "3.0.1"
        // does not; the match is by substring.
        if (!TextUtils.isEmpty(AppConfig.reviewVersion) && !AppConfig.reviewVersion.contains(curV)) {
            SpUtils.getInstance(this).preferences.edit().putInt("from_ad_code", 1).apply();
            AdIds.loadAdIds();
        }
        // Checked after the possible reload above, so IDs loaded there count.
        if (TextUtils.isEmpty(AdIds.appId)) {
            gotoMain();
        } else {
            if (!TextUtils.isEmpty(AdIds.appId)) {
                TTAdSdk.init(this, new TTAdConfig.Builder()
                        .appId(AdIds.appId)
                        .appName(getString(R.string.app_name))
                        .useMediation(AppConfig.gromoreOpen)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(false)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false) //是否支持多进程,true支持
                        .customController(new CustomAdController())
                        .build());
                TTAdSdk.start(new AdSdkInitCallback(this));
            }
            // The container is made visible as soon as the SDK start is requested, before any ad
            // is placed in it.
            findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * In this class it only logs; no next screen is opened here.
     */
    public void gotoMain() {
        Logger.logInfo("gotomain...");
    }

    /**
     * Marks the ad-source check as done and posts SplashTimeoutTask to the UI thread; it does not
     * call tryShowSplash itself.
     */
    public static void markAdFinished(LibSplashActivity act) {
        act.adFinished = true;
        Logger.logInfo("finish ----------checkAdFinish ");
        act.runOnUiThread(new SplashTimeoutTask(act));
    }

    /**
     * Shows a loaded splash ad in the container after hiding the icon layout; if either the ad or
     * the container is null, it falls back to gotoMain.
     */
    public static void showSplashAd(LibSplashActivity act, CSJSplashAd ad, FrameLayout splashContainer) {
        if (ad != null && splashContainer != null) {
            act.findViewById(R.id.layout_icon).setVisibility(View.GONE);
            splashContainer.setVisibility(View.VISIBLE);
            ad.setSplashAdListener(new SplashAdCallback(act));
            ad.showSplashView(splashContainer);
        } else {
            act.gotoMain();
        }
    }

    /**
     * The from_ad_code value that loadConfig handles the same way as code 1.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Meant to run after consent: onCreate calls it when policy_agree is already true, and both
     * agree listeners call it after storing that flag.
     */
    public final void loadConfig() {
        // A hook that runs before the ad-source check; it is empty here.
        onBeforeAdCheck();

        int from_ad_code = SpUtils.getInstance(this).getFromAdCode();
        // Codes 0 and 1 both finish the check at once and load the ad IDs; only the order differs.
        // Any other value leaves adFinished false and requests the OAID, so setting the flag is
        // left to OaidListener.
        if (from_ad_code == DEFAULT_VALUE) {
            adFinished = true;
            AdIds.loadAdIds();
        } else if (from_ad_code == 1) {//1是来广告 ，0，是自然
            AdIds.loadAdIds();
            adFinished = true;
        } else {
            long oaidStartTime = System.currentTimeMillis();
            Logger.logInfo("开始检查是否来自广告 ====  ");

            //获取OAID
            UMConfigure.getOaid(this, new OaidListener(LibSplashActivity.this));
        }
        // Placed after the loads above so that, on this channel, clearAdIds comes last.
        if ("huawei".equals(AppConfig.channel)) {
            AdIds.clearAdIds();
        }

        // Ignores both the body and the error, so success and failure alike set adLoaded; the work
        // is moved to the UI thread because tryShowSplash touches views.
        ConfigCallback responseCallback = new ConfigCallback() {
            @Override
            public void onResponse(String responseBody, Throwable error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adLoaded = true;
                        tryShowSplash(LibSplashActivity.this);
                    }
                });
            }
        };

        try {
            String urlConfig = AppConfig.vipToken;
            Logger.logInfo("开始获取配置，URL_CONFIG: " + urlConfig + "\n当前HOST: " + PubApi.HOST + "\n当前HOST_COS: " + PubApi.HOST_COS + "\n完整请求URL: " + urlConfig);

            // An empty URL and any exception below both call the callback directly, so adLoaded is
            // still set and the flow does not stall.
            if (!TextUtils.isEmpty(urlConfig)) {
                HttpClient2.getAsync(urlConfig, new ConfigResponseHandler(responseCallback));
            } else {
                Logger.logError("URL_CONFIG 为空");
                responseCallback.onResponse(null, new Exception("URL_CONFIG is empty"));
            }
        } catch (Exception e) {
            String errorMessage = FileNameUtil.appendException(e, new StringBuilder("获取配置异常: "));
            Logger.logError(errorMessage);
            e.printStackTrace();
            responseCallback.onResponse(null, e);
        }
    }

    public void onBeforeAdCheck() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the ad-sourced code on this channel before loadConfig reads it, so that method
        // takes the code-1 branch.
        if ("baidu_tf".equals(AppConfig.channel)) {
            SpUtils.getInstance(this).preferences.edit().putInt("from_ad_code", 1).apply();
        }
        EventBus.applyTheme(this, AppSettings.getSettingInstance(this).getThemeColor());
        StatusBarUtil.setTranslucentStatus(getWindow(), false);
        StatusBarUtil.clearTopMargin(getWindow());
        StatusBarStyle.setStatusBarMode(getWindow(), false);

        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColor(this, "color_toolbar_top"));

        setContentView(R.layout.activity_toutiao_splash_x);
        String app_name = getString(R.string.app_name);
        // The title view is rewritten only when the app name contains the word being removed;
        // otherwise the layout keeps its own text.
        if(app_name.contains("免费")) {
            app_name = app_name.replace("免费","");
            ((TextView) findViewById(R.id.text_title)).setText(app_name);
        }
        splashContainer = findViewById(R.id.splash_container);

        boolean hasAgreementPolicy = SpUtils.getInstance(LibSplashActivity.this).getBoolean("policy_agree", false);
        Logger.logInfo("1policy_agree:" + hasAgreementPolicy);
        // Stored consent skips every consent UI. Otherwise the two flags choose one: the bottom
        // sheet first, then DialogPolicy, and the inline panel if neither is set.
        if (hasAgreementPolicy) {
            loadConfig();
        } else if (privacyDialogEnabled) {
            final BottomSheetDialog dialog = new BottomSheetDialog(LibSplashActivity.this, R.style.BottomSheetDialog);
            final View contentView = getLayoutInflater().inflate(R.layout.dialog_privacy_v5, null);
            contentView.setBackgroundResource(R.drawable.rounded_dialog_background);
            dialog.setContentView(contentView);

            // BottomSheetBehavior is attached to the sheet's parent view; forcing it to expanded
            // shows the whole text at once instead of a peek height.
            View parent = (View) contentView.getParent();
            BottomSheetBehavior.from(parent).setState(BottomSheetBehavior.STATE_EXPANDED);

            // It cannot be dismissed by back or by touching outside, so the user has to press one
            // of the two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            contentView.findViewById(R.id.tv_start).setOnClickListener(new PolicySheetAgreeListener(this, dialog));
            contentView.findViewById(R.id.tv_end).setOnClickListener(new PolicySheetDisagreeListener(this));
            TextView tv_content = contentView.findViewById(R.id.tv_content);
            String appName = getString(R.string.app_name);
            String tips = Utils.concatFive("欢迎使用", appName, "，在您使用的时候，需要连接网络，产生的流量费用请咨询当地运营商。在使用", appName, "前，请认真阅读《用户协议》和《隐私政策》。您需要同意并接受全部条款后再开始我们的服务。");
            SpannableString spanString = new SpannableString(tips);
            // Both phrases are part of the literal built just above, so indexOf finds them; the
            // end offset of 4 is each phrase's length in characters.
            int uaIndex = tips.indexOf("用户协议");
            spanString.setSpan(new AgreementWebSpan(this), uaIndex, uaIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int indexPrivacy = tips.indexOf("隐私政策");
            spanString.setSpan(new PrivacyWebSpan(this), indexPrivacy, indexPrivacy + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(spanString);
            // LinkMovementMethod is what routes taps on the text to its clickable spans.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (policyDialogEnabled) {
            final DialogPolicy d = new DialogPolicy(this);
            String title = getString(R.string.tips);
            d.titleText = title;
            // Text is stored in the field and also set on the view when it already exists; the
            // null checks cover views that are not built yet.
            if (d.titleView != null) {
                d.titleView.setText(title);
            }
            d.okText = "\u540c\u610f";
            if (d.okButton != null) {
                d.okButton.setText("\u540c\u610f");
            }
            if (d.cancelButton != null) {
                d.cancelButton.setText("\u4e0d\u540c\u610f,\u9000\u51fa");
            }
            d.listener = new PolicyDialogListener(this);
            d.show();
        } else {

            // The inline panel is the layout's own splash_ppi view; its agree button hides it
            // again once consent is stored.
            final View essPrivate = findViewById(R.id.splash_ppi);
            essPrivate.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_start).setOnClickListener(new PrivacyPanelAgreeListener(this, essPrivate));
            findViewById(R.id.tv_end).setOnClickListener(new PrivacyPanelDisagreeListener(this));

            TextView textview_msg_title = findViewById(R.id.textview_msg_title);
            String appName = getString(R.string.app_name);

            // pp_m1 and pp_m2 must occur inside pp_title; otherwise indexOf returns -1, and
            // setSpan rejects a negative start. Each range gets three separate span objects
            // (underline, click and color) because one span object can be attached to only one
            // range.
            String pp_title = getString(R.string.pp_title_welcome) + appName + getString(R.string.pp_title);
            SpannableString msp = new SpannableString(pp_title);
            String pp_m1 = getString(R.string.pp_m1);
            String pp_m2 = getString(R.string.pp_m2);
            UnderlineSpan privacyUnderline = new UnderlineSpan();
            msp.setSpan(privacyUnderline, pp_title.indexOf(pp_m1), (pp_title.indexOf(pp_m1) + pp_m1.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            PrivacyLinkSpan privacyLinkSpan = new PrivacyLinkSpan(this);
            msp.setSpan(privacyLinkSpan, pp_title.indexOf(pp_m1), (pp_title.indexOf(pp_m1) + pp_m1.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(ViewUtils.getColor(this, "color_main_function"));
            msp.setSpan(privacyColorSpan, pp_title.indexOf(pp_m1), (pp_title.indexOf(pp_m1) + pp_m1.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            UnderlineSpan agreementUnderline = new UnderlineSpan();
            msp.setSpan(agreementUnderline, pp_title.indexOf(pp_m2), (pp_title.indexOf(pp_m2) + pp_m2.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AgreementLinkSpan agreementLinkSpan = new AgreementLinkSpan(this);
            msp.setSpan(agreementLinkSpan, pp_title.indexOf(pp_m2), (pp_title.indexOf(pp_m2) + pp_m2.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(ViewUtils.getColor(this, "color_main_function"));
            msp.setSpan(agreementColorSpan, pp_title.indexOf(pp_m2), (pp_title.indexOf(pp_m2) + pp_m2.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textview_msg_title.setText(msp);
            textview_msg_title.setMovementMethod(LinkMovementMethod.getInstance());
            TextView textview_msg = findViewById(R.id.textview_msg);
            textview_msg.setText(R.string.pp_msg);
        }
    }

    @Override
    public final void onMessage(Message msg) {
        int what = msg.what;
        // Only what == 1 is acted on: it calls gotoMain unless mainStarted is already true, and
        // all other codes are ignored.
        switch (what) {
            case 1:
                if (!mainStarted) {
                    gotoMain();
                }
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();


        // Window insets are applied again on every resume, not only once in onCreate.
        ViewUtils.applyWindowInsets(this, getWindow().getDecorView());
    }

    static class PolicySheetAgreeListener implements View.OnClickListener {
        public final LibSplashActivity activity;
        public final BottomSheetDialog dialog;

        public PolicySheetAgreeListener(LibSplashActivity activity, BottomSheetDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Consent is committed before loadConfig runs, so the next launch skips the dialog;
            // the sheet is dismissed only after loading has started.
            LibSplashActivity activity = this.activity;
            SpUtils.getInstance(activity).commitBoolean("policy_agree", true);
            activity.loadConfig();
            this.dialog.dismiss();
        }
    }

    static class PrivacyPanelAgreeListener implements View.OnClickListener {
        public final LibSplashActivity activity;
        public final View privacyView;

        public PrivacyPanelAgreeListener(LibSplashActivity activity, View privacyView) {
            this.activity = activity;
            this.privacyView = privacyView;
        }

        @Override
        public void onClick(View v) {
            LibSplashActivity activity = this.activity;
            SpUtils.getInstance(activity).commitBoolean("policy_agree", true);
            activity.loadConfig();
            // As in the sheet listener, consent is stored first, and the panel is hidden after
            // loadConfig has been called.
            privacyView.setVisibility(View.GONE);
        }
    }

    /**
     * Disagree button of the bottom-sheet privacy dialog: without consent the app does not start, so
     * the splash screen closes.
     */
    static class PolicySheetDisagreeListener implements View.OnClickListener {
        public final LibSplashActivity activity;

        public PolicySheetDisagreeListener(LibSplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // policy_agree stays unset, so the consent UI appears again on the next launch.
            activity.finish();
        }
    }

    /**
     * Disagree button of the inline privacy panel: closes the splash screen without saving consent.
     */
    static class PrivacyPanelDisagreeListener implements View.OnClickListener {
        public final LibSplashActivity activity;

        public PrivacyPanelDisagreeListener(LibSplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
