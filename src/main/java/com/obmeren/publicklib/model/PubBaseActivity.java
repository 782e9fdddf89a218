package com.obmeren.publicklib.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obmeren.publicklib.R;

import app.dialog.LoadingDialog;
import app.log.Logger;

/**
 * Base of every screen of the app (through PayBaseActivity and LibBaseActivity). It keeps the
 * activity used as dialog owner, the shared loading dialog and the hooks that the pay and channel
 * libraries override: login, one-click pre-verify, VIP dialogs, interstitial/reward/feed ads and
 * the Alipay result.
 */
public class PubBaseActivity extends AppCompatActivity {
    /**
     * Neutral values read by code that only needs a default flag or value of the screen classes.
     */
    public static int DEFAULT_FLAG = 0;
    public static int DEFAULT_VALUE = 0;

    /**
     * True from the moment a WeChat pay request has been handed to WeChat until a screen takes
     * the result. It is static because the result comes back through another activity.
     */
    public static boolean isPaying = false;

    /**
     * Owner for dialogs and the context for intents. It is this activity after onCreate; screens
     * embedded in the main tab host point it at the host through reInit, because a child window
     * cannot own a dialog.
     */
    public Activity mActivity;
    public VipDialog dialogVipCheck;
    /**
     * Which reward a finished reward video grants (see LibBaseActivity.CN_showRewardAd).
     */
    public int vipType;
    /**
     * Payment method chosen on pay screens: 1 is Alipay, any other value WeChat.
     */
    public int curPayType;
    public String themeColor;
    /**
     * True between onResume and onPause.
     */
    public boolean isActive;

    public LoadingDialog loadingDialog;
    /**
     * Set by loadAdmobInt once an interstitial is ready; this build has no AdMob SDK, so it only
     * turns true when a channel library reports a loaded ad.
     */
    public boolean admobIntersLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initBar so that overrides can already use it.
        mActivity = this;
        initBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        // A dialog still showing on a destroyed window would leak it.
        dismissLoadingNow();
        super.onDestroy();
    }

    /**
     * Points mActivity at the given activity, typically PubBaseMainActivity.activity for screens
     * shown inside the main tab host. A null activity keeps this activity as owner.
     */
    public void reInit(Activity activity) {
        mActivity = activity != null ? activity : this;
    }

    /**
     * Status bar look of a plain screen: white bar with dark icons. Screens with a themed top bar
     * override this.
     */
    public void initBar() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setStatusBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Re-applies the skin to the views; the base has no skin.
     */
    public void setSkin() {
    }

    // loading >========================================================>

    /**
     * Shows the busy dialog. Safe to call from any thread.
     */
    public void showLoading() {
        showLoadingText(null);
    }

    /**
     * Shows the busy dialog with the given text, or the default busy text when it is empty. While
     * the dialog is showing, later calls only replace the text, so progress can be reported.
     */
    public void showLoadingText(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingText(text);
                }
            });
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        try {
            if (loadingDialog == null) {
                Activity owner = mActivity != null && !mActivity.isFinishing() ? mActivity : this;
                loadingDialog = new LoadingDialog(owner);
            }
            if (TextUtils.isEmpty(text)) {
                loadingDialog.showBusy();
                return;
            }
            if (loadingDialog.statusView != null) {
                loadingDialog.statusView.setText(text);
            } else {
                // The view exists only after the first show; onCreate applies the pending text.
                loadingDialog.pendingText = text;
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Throwable t) {
            Logger.logError("showLoading error: " + t);
        }
    }

    /**
     * Closes the busy dialog if it is showing. Safe to call from any thread and more than once.
     */
    public void hiddenLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingNow();
                }
            });
            return;
        }
        dismissLoadingNow();
    }

    private void dismissLoadingNow() {
        LoadingDialog dialog = loadingDialog;
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable t) {
            Logger.logError("hiddenLoading error: " + t);
        }
    }

    // login / vip hooks >==================================================>

    /**
     * Starts the login flow. The pay library (PayBaseActivity) supplies the real flow; the base
     * has no login screen and only logs.
     */
    public void login() {
        Logger.logObject("login: no login flow in " + getClass().getSimpleName());
    }

    /**
     * Pre-fetches the carrier number for one-click login. Implemented by the pay library.
     */
    public void mobPreVerify(String key, String secret) {
        Logger.logObject("mobPreVerify: not supported by " + getClass().getSimpleName());
    }

    /**
     * Asks the user to log in; confirming calls login().
     */
    public void showLoginDialog(Context context) {
        Context owner = context != null ? context : (mActivity != null ? mActivity : this);
        new AlertDialog.Builder(owner)
                .setTitle(getString(R.string.please_login))
                .setMessage(getString(R.string.please_login_msg))
                .setPositiveButton(getString(R.string.my_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        login();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Offers VIP for a feature. The pay library opens its VIP pages from here; the base shows the
     * plain VIP dialog, whose confirm button starts login when nobody is logged in.
     */
    public void showVipDialog(String succEvent) {
        dialogVipCheck = new VipDialog(mActivity == null ? this : mActivity, R.layout.dialog_vip_tip, true);
        dialogVipCheck.setTitle(getString(R.string.a_v_title));
        dialogVipCheck.setContent(getString(R.string.a_v_content));
        dialogVipCheck.setDoneListner(new VipDialog.DialogCheckDoneListner() {
            @Override
            public void onDone() {
                if (!UserResultData.isLogin()) {
                    login();
                }
            }

            @Override
            public void onCancle() {
            }
        });
        dialogVipCheck.show();
    }

    /**
     * VIP dialog shown before saving or sharing a PDF. The listener gets the user's choice.
     */
    public void showSavePdfDialog(String succEvent, final VipDialog.DialogCheckDoneListner listener) {
        dialogVipCheck = new VipDialog(mActivity == null ? this : mActivity, R.layout.dialog_vip_tip, true);
        dialogVipCheck.setTitle(getString(R.string.a_v_title));
        dialogVipCheck.setContent(getString(R.string.a_v_content2));
        dialogVipCheck.setDoneListner(new VipDialog.DialogCheckDoneListner() {
            @Override
            public void onDone() {
                if (listener != null) {
                    listener.onDone();
                }
            }

            @Override
            public void onCancle() {
                if (listener != null) {
                    listener.onCancle();
                }
            }
        });
        dialogVipCheck.show();
    }

    /**
     * Called after a login changed the user; screens refresh what depends on the user.
     */
    public void loginSuccessRefreshView() {
    }

    /**
     * Starts the payment of an ID photo. Implemented by the channel library.
     */
    public void zjzStartPay() {
        Logger.logObject("zjzStartPay: no payment in " + getClass().getSimpleName());
    }

    /**
     * Alipay reported status 9000. The server decides what was bought; screens refresh from it.
     */
    public void aliPaySuccess() {
        isPaying = false;
        Logger.logObject("aliPaySuccess");
    }

    /**
     * Alipay reported any other status; the result text is passed on.
     */
    public void aliPayFail(String msg) {
        isPaying = false;
        Logger.logObject("aliPayFail: " + msg);
        Toast.makeText(this, getString(R.string.zjz_pay_fail), Toast.LENGTH_SHORT).show();
    }

    // ads >================================================================>

    /**
     * Called when an interstitial was closed.
     */
    public void adCloseCallback() {
    }

    /**
     * Loads an interstitial (and shows it at once when show is true). The channel library loads
     * through its ad SDK; without one there is nothing to load.
     */
    public void CN_initAndLoadNewChaAd(String adUnitId, boolean show) {
        Logger.logObject("CN_initAndLoadNewChaAd: no ad SDK, id = " + adUnitId);
    }

    /**
     * Loads and plays a reward video. Implemented by the channel library.
     */
    public void CN_initRewardAd() {
        Logger.logObject("CN_initRewardAd: no ad SDK");
    }

    /**
     * Loads a feed ad into the container. Without an ad SDK the container stays hidden.
     */
    public void CN_loadTTNativeAd(ViewGroup container, String adUnitId, float width, Activity act) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Loads an AdMob interstitial for the Google Play build. This build carries no AdMob SDK, so
     * an empty id or a VIP user stops here and otherwise the request is only logged; nothing is
     * marked loaded.
     */
    public void loadAdmobInt(Activity activity, String adUnitId, Object listener) {
        if (TextUtils.isEmpty(adUnitId) || UserResultData.isVip(this)) {
            return;
        }
        Logger.logObject("loadAdmobInt: AdMob not available, id = " + adUnitId);
    }

    /**
     * Loads an AdMob native ad into the view containerId of root (or of this activity when root is
     * null), inflated from layoutId. Without AdMob the container is hidden.
     */
    public void loadAdmobNativeAd(View root, String adUnitId, int containerId, int layoutId) {
        View container = root != null ? root.findViewById(containerId) : findViewById(containerId);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public boolean isAdmobIntersLoaded() {
        return admobIntersLoaded;
    }

    /**
     * Shows the loaded interstitial once; closing it reaches adCloseCallback. Callers check
     * isAdmobIntersLoaded first, so nothing happens when no ad is loaded.
     */
    public void showAdmobIntersAd(Activity activity) {
        if (!admobIntersLoaded) {
            Logger.logObject("showAdmobIntersAd: no interstitial loaded");
            return;
        }
        admobIntersLoaded = false;
        adCloseCallback();
    }
}
