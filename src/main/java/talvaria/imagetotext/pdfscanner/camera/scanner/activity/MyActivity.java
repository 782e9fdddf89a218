/*
 * Drives the account and settings screen: it shows login and VIP state, toggles stored
 * preferences, and sends each tapped row to its screen, dialog or web page. onCreate binds the
 * layout's views to fields and to the shared onClick dispatcher, then calls refreshUserView and
 * refreshSwitches; onResume refreshes the switches again and asks the server for member info.
 * Preferences live in AppSettings' SharedPreferences, and every toggle or dialog choice writes
 * there and then calls refreshSwitches so the screen matches the stored values. Dialogs use the
 * activity itself when it was started with the showBack extra, and its mActivity field otherwise.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.CheckChangeListener;
import app.ui.DeleteAccountListener;
import app.ui.HeadImageDialogListener;
import app.ui.LoginResponseListener;
import app.ui.ToggleCheckListener;
import app.ui.UuidVipCallback;
import app.ui.Utils;
import app.ui.WxCustomerServiceListener;
import app.ui.WxLoginListener;

import app.document.ApiRequests;
import app.document.AppInfo;
import document.DateFormatUtils;
import app.document.FileCheckUtils;
import document.LocaleUtils;
import app.document.PackageInfoUtils;
import app.document.SpUtils;
import app.document.ToastUtils;

import app.channel2.AppConfig;
import app.config.AdIds;
import app.log.AppLog;
import app.wechat.ConfirmDialog;
import cloud.dalvetec.CosSyncManager;
import cloud.dalvetec.DocSyncManager;
import prefs.AppSettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHeadImage;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogRadio;

import com.document.cam.scanner.imagetotext.R;
import com.login.AgreeDialog;
import com.login.LoginPhone;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.UUIDUtil;
import com.me.maccount.VipActivityV2;
import com.obmeren.channel.activity.LibLoginBindPhoneActivity;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display names for the colour modes, filled in onCreate; the stored goto_color preference is
     * an index into this array, so its order must match the saved indexes 0 to 4.
     */
    public String[] colorNames;
    public TextView userMemoText;
    public TextView userNameText;
    public View vipEntryView;
    public View vipStatusView;
    public View syncSettingsView;
    public View syncInfoView;
    public View cancelAccountView;
    public Button vipButton;
    public View bindPhoneView;
    public View agreementView;
    public View accountSettingsView;
    public Button logoutButton;
    /**
     * Set from the showBack intent extra at the end of onCreate. When true, the top bar and back
     * button are shown and this activity itself is used as the context for dialogs and intents
     * instead of mActivity.
     */
    public boolean showBack;
    /**
     * Channel from PackageInfoUtils, cached in onCreate; onClick compares it with "v5", so it must
     * be set before any click is handled.
     */
    public String channelTag;
    /**
     * Share link, filled lazily from a string resource the first time the share row is tapped and
     * reused after that.
     */
    public String shareUrl;
    /**
     * Assigned only when the close-ads row is shown in refreshSwitches, so it stays null
     * otherwise; toggleCloseAds checks for null before unchecking it.
     */
    public Switch closeAdsSwitch;
    public static final int zeroIndex = 0;

    /**
     * Logs the user out. With skipVipCheck false and a VIP session held only by device UUID, it
     * first shows a non-cancelable warning dialog with force-logout, bind-phone and cancel
     * actions. In every other case it clears the cached user at once and refreshes both the user
     * area and the switches.
     */
    public static void confirmLogout(MyActivity activity, boolean skipVipCheck)
    {
        // A VIP logged in only by UUID is warned first, since logging out may lose the membership
        if (!skipVipCheck && UserResultData.isVipAndLoginByUUID()) {
            // The layout is inflated with the same context the dialog uses: the activity itself in
            // showBack mode, otherwise mActivity.
            View view = LayoutInflater.from(activity.showBack ? activity : activity.mActivity).inflate(R.layout.ei, null);
            AlertDialog dialog = new AlertDialog.Builder(activity.showBack ? activity : activity.mActivity,
                    com.yalantis.ucrop.R.style.CustomAlertDialog).setView(view).setCancelable(false).create();
            // Together with setCancelable(false), this keeps the user from dismissing the warning
            // by tapping outside or pressing back, so one of the three buttons must be chosen.
            dialog.setCanceledOnTouchOutside(false);
            View logoutForceView = view.findViewById(com.me.maccount.R.id.tv_logout_force);
            ((TextView) view.findViewById(com.me.maccount.R.id.textview_msg))
                    .setText(com.me.maccount.R.string.bind_msg_b);
            ((TextView) view.findViewById(R.id.abb)).setText(com.yalantis.ucrop.R.string.tips);
            // The force-logout action sits in the shared layout; it is made visible here only for
            // the UUID-VIP case.
            logoutForceView.setVisibility(View.VISIBLE);
            logoutForceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forced logout clears the cache and redraws the user area but, unlike the
                    // plain path below, does not call refreshSwitches; the sync rows update on the
                    // next onResume.
                    UserResultData.clearCache();
                    activity.refreshUserView();
                    dialog.dismiss();
                }
            });
            // Binding a phone keeps the membership on a real account; the dialog is dismissed
            // first, then the bind screen opens.
            view.findViewById(R.id.acx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Context context = activity.showBack ? activity : activity.mActivity;
                    activity.startActivity(new Intent(context, LibLoginBindPhoneActivity.class));
                }
            });
            view.findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Plain logout: after the cache is cleared, shouldShowLogin becomes true, so
            // refreshUserView shows the guest layout and refreshSwitches hides the sync rows.
            UserResultData.clearCache();
            activity.refreshUserView();
            activity.refreshSwitches();
        }
    }

    /**
     * Redraws every preference row from stored values and rebinds its listener. Needs
     * setContentView and colorNames to be in place first, which onCreate does before its first
     * call. It ends by redrawing the user-id label.
     */
    public final void refreshSwitches()
    {


        // Sync rows appear only when sync is enabled in config and a user is logged in. The
        // else-if below is the exact negation of this test, so exactly one branch runs on each
        // call.
        if(AppConfig.synShow&&!UserResultData.shouldShowLogin())
        {
            // Sync settings stay hidden for trusted and restricted packages even though the sync
            // info row is shown.
            if(!PackageInfoUtils.isTrustedPackage(mActivity)&&!PackageInfoUtils.isRestrictedPackage(mActivity))
            {
                syncSettingsView.setVisibility(View.VISIBLE);
            }
            syncInfoView.setVisibility(View.VISIBLE);
            // Until the user has touched the auto-sync option (auto_syn_click never set), auto_syn
            // follows config. Example: synAutoOpen true and logged in writes 1; a logged-out user
            // or synAutoOpen false writes 0. Once auto_syn_click is true, the stored value is left
            // alone.
            if(!AppSettings.getSettingInstance(this).prefs.getBoolean("auto_syn_click", false))
            {
                if(AppConfig.synAutoOpen&&UserResultData.isLogin())
                {
                    SharedPreferences.Editor editor = AppSettings.getSettingInstance(this).prefs.editor;
                    editor.putInt("auto_syn", 1);
                    editor.apply();
                }
                else
                {
                    SharedPreferences.Editor editor = AppSettings.getSettingInstance(this).prefs.editor;
                    editor.putInt("auto_syn", 0);
                    editor.apply();
                }
            }
        }
        else if(!AppConfig.synShow ||UserResultData.shouldShowLogin())
        {
            syncSettingsView.setVisibility(View.GONE);
            syncInfoView.setVisibility(View.GONE);
        }

        int highLight = AppSettings.getSettingInstance(this).prefs.getInt("highLight", 0);
        Switch highlight = (Switch)findViewById(R.id.j7);
        // Checked only when the stored value is exactly 1; an absent key reads as 0, so the switch
        // starts unchecked.
        highlight.setChecked(highLight==1);
        highlight.setOnCheckedChangeListener(new ToggleCheckListener(this,0));

        int cameraImageClip = AppSettings.getSettingInstance(this).getCameraImageClip();
        Switch cameraImageClipC = (Switch)findViewById(R.id.fb);
        // This switch is inverted: it is checked when the stored clip value is 0. Its click
        // handler calls toggleSetting with default 1, so an unset value shows as unchecked and the
        // first click stores 0, which shows as checked.
        cameraImageClipC.setChecked(cameraImageClip==0);
        // An OnClickListener set here replaces the one onCreate set on the same view, so clicks go
        // to toggleSetting rather than to onClick.
        cameraImageClipC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSetting(1, "camera_image_clip");
            }
        });

        int enableGotoEdit = AppSettings.getSettingInstance(this).prefs.getInt("goto_edit", 0);
        Switch gotoEdit = (Switch)findViewById(R.id.g8);
        gotoEdit.setChecked(enableGotoEdit==1);
        gotoEdit.setOnCheckedChangeListener(new CheckChangeListener(this,1));

        int enableColorIndex = AppSettings.getSettingInstance(this).prefs.getInt("goto_color", 0);
        TextView color = (TextView)findViewById(R.id.a_v);
        // Assumes the stored index is between 0 and colorNames.length - 1 (0 to 4); any other
        // stored value would throw ArrayIndexOutOfBoundsException here.
        color.setText(colorNames[enableColorIndex]);

        View closeAdsLayout = findViewById(R.id.na);

        // The close-ads row is hidden for trusted or restricted packages, and elsewhere shown only
        // when an ad app id is set and ads are neither hidden nor in review mode.
        if(PackageInfoUtils.isTrustedPackage(this) || PackageInfoUtils.isRestrictedPackage(this))
        {
            closeAdsLayout.setVisibility(View.GONE);
        }
        else if(!TextUtils.isEmpty(AdIds.appId)&&!AppConfig.hideAd&&!AppConfig.isReview)
        {
            closeAdsLayout.setVisibility(View.VISIBLE);
            // Ads count as closed only when close_ads is stored as 1; unset means 0, so ads stay
            // on.
            boolean closeAds = AppSettings.getSettingInstance(this).prefs.getInt("close_ads", 0)==1;
            closeAdsSwitch = (Switch) findViewById(R.id.fd);
            closeAdsSwitch.setChecked(closeAds);
            closeAdsSwitch.setOnCheckedChangeListener(new ToggleCheckListener(this,1));
        }
        else
        {
            closeAdsLayout.setVisibility(View.GONE);
        }

        refreshUserId();
    }

    @SuppressLint("StringFormatInvalid")
    public final void refreshUserView() {
        if (AppConfig.isScannerPackage()) {
            return;
        }
        TextView vipTv = (TextView) findViewById(R.id.a3s);
        ImageView tipIv = (ImageView) findViewById(com.me.maccount.R.id.vip_tip_iv);
        UserModel user = UserResultData.getUserFromCache();
        // Guest state: default title, memo and hint text, with every account-only row hidden and
        // the buy entry shown.
        if (UserResultData.shouldShowLogin()) {
            findViewById(com.me.maccount.R.id.btn_user_area).setVisibility(View.VISIBLE);
            userNameText.setText(com.me.maccount.R.string.my_user_title);
            userMemoText.setText(com.me.maccount.R.string.my_user_memo);
            vipTv.setText(com.me.maccount.R.string.my_vip_hint);
            bindPhoneView.setVisibility(View.GONE);
            agreementView.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            accountSettingsView.setVisibility(View.GONE);
            cancelAccountView.setVisibility(View.GONE);
            tipIv.setVisibility(View.GONE);
            vipEntryView.setVisibility(View.VISIBLE);

            findViewById(R.id.ae2).setVisibility(View.VISIBLE);
            findViewById(R.id.zy).setVisibility(View.VISIBLE);

            // Restricted packages hide the login area even for guests.
            if(PackageInfoUtils.isRestrictedPackage(this))
            {
                findViewById(com.me.maccount.R.id.btn_user_area).setVisibility(View.GONE);
            }
        } else {
            findViewById(com.me.maccount.R.id.btn_user_area).setVisibility(View.VISIBLE);

            findViewById(R.id.ae2).setVisibility(View.GONE);
            findViewById(R.id.zy).setVisibility(View.GONE);

            // In this branch shouldShowLogin is false, and the code relies on getUserFromCache
            // returning a user; a null here would throw on getShowName.
            userNameText.setText(user.getShowName(this));
            logoutButton.setVisibility(View.VISIBLE);
            accountSettingsView.setVisibility(View.VISIBLE);
            cancelAccountView.setVisibility(View.VISIBLE);


            final long lastSyncTime=0;
            if(lastSyncTime>0&&CosSyncManager.bucketName!=null)
            {
                ((TextView) findViewById(R.id.aah)).setText(CosSyncManager.bucketName);;
            }
            else
            {
                ((TextView) findViewById(R.id.aah)).setText("0");
            }
            ((TextView) findViewById(R.id.aah)).setText(FileCheckUtils.formatSyncTime(DocSyncManager.lastSyncTime));


            // VIP is tested on the cached isVip flag, and expiry separately through
            // UserResultData.isVip(this); a user with isVip 1 whose membership has lapsed lands in
            // both blocks.
            if (user.isVip == 1) {
                tipIv.clearColorFilter();
                // Default memo is the end-date label followed by the formatted expiry; lifetime
                // members get their own text instead.
                String expireDate = getString(com.yalantis.ucrop.R.string.end_date) + DateFormatUtils.formatDate(user.expirationDateMillis);
                if (user.isAllTimeVip) {
                    expireDate = getString(com.yalantis.ucrop.R.string.all_time_vip);
                }

                // Lapsed VIP: the memo switches to the out-of-date message with the expiry date,
                // and the tip icon is greyed. clearColorFilter above resets the grey for a VIP who
                // is still active.
                if (!UserResultData.isVip(this)) {
                    expireDate = String.format(getString(com.me.maccount.R.string.vip_out_date_msg),
                            DateFormatUtils.formatDate(user.expirationDateMillis));
                    tipIv.setColorFilter(Color.GRAY);
                }

                userMemoText.setText(expireDate);
                vipTv.setText(com.me.maccount.R.string.vip_continue);
                vipButton.setText(com.me.maccount.R.string.my_vip_xufei);
                tipIv.setVisibility(View.VISIBLE);
                if (UserResultData.shouldShowBuyLayout()) {
                    vipEntryView.setVisibility(View.VISIBLE);
                } else {
                    vipEntryView.setVisibility(View.GONE);
                }


                // This runs after the shouldShowBuyLayout choice, so for isVip 1 the buy entry
                // always ends up hidden.
                vipEntryView.setVisibility(View.GONE);
            } else {
                userMemoText.setText(getString(com.yalantis.ucrop.R.string.vip_normal));
                vipTv.setText(com.me.maccount.R.string.my_vip_hint);
                vipButton.setText(com.me.maccount.R.string.my_vip_buy);
                tipIv.setVisibility(View.GONE);
                vipEntryView.setVisibility(View.VISIBLE);
            }
        }
        // The agreement row is hidden whenever AppConfig.extraText is empty; that same value is
        // passed as the app id when creating the WeChat API in onClick.
        if(TextUtils.isEmpty(AppConfig.extraText)) {
            agreementView.setVisibility(View.GONE);
        }
        refreshUserId();
    }

    /**
     * Writes the label as app name + channel + "(" + ad code + user id + ")". A missing or
     * non-positive id is shown as 8000; for example, id 0 produces "...(" + adCode + "8000)".
     */
    public final void refreshUserId()
    {
        int id = UserResultData.getUserId();
        if(id<=0)
        {
            id = 8000;
        }
        TextView appNameView = (TextView)findViewById(R.id.aav);
        appNameView.setText(AppInfo.getAppName(this) + AppConfig.channel + "("+SpUtils.getInstance(this).getFromAdCode()+id+")");
    }

    /**
     * Counts taps on the hidden diagnostics row; it is never reset, and a toast is shown on every
     * fifth tap.
     */
    public int clickCount = 0;
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.eu)
        {
            // Uses the same context choice as the dialogs: this activity in showBack mode,
            // otherwise mActivity.
            Context context = showBack?MyActivity.this :this.mActivity;
            startActivity(new Intent(context, LibLoginBindPhoneActivity.class));
        }
        else if (v.getId() == R.id.hb)
        {
            // The API is created for each tap. The WeChat customer-service route is taken only
            // when WeChat reports a support level at or above the threshold and both qiyeId and
            // kefuUrl are configured; in every other case showWeixin stays true and the copy-name
            // dialog is shown.
            IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(PubBaseApplication.instance, AppConfig.extraText);
            boolean showWeixin = true;
            int supportApi = mWeixinAPI.getWXAppSupportAPI();
            if (supportApi >= 671090490 && //版本支持
                    !TextUtils.isEmpty(AppConfig.qiyeId) &&
                    !TextUtils.isEmpty(AppConfig.kefuUrl)) {
                showWeixin = false;
                Activity mainActivity = PubBaseMainActivity.activity;
                // The confirm dialog is attached to the main activity when one exists, falling
                // back to this activity; the listener opens the service through the same API
                // instance.
                ConfirmDialog.show(mainActivity == null ? this : mainActivity,"微信客服","即将打开微信客服，是否继续？",new WxCustomerServiceListener(mWeixinAPI));

            }

            if(showWeixin)
            {
                // The message holds a literal backslash-n pair, which showWechatCopyDialog turns
                // into a real line break.
                showWechatCopyDialog("打开微信粘贴搜索并关注\\n(关注后：菜单 - 帮助中心 - 咨询客服)");
            }



        }
        else if (v.getId() == R.id.ge) {


            // Channel "v5" opens a web form in the browser and restricted packages open a web
            // article. Every other build reuses the copy-name dialog with a different instruction
            // text.
            if(channelTag.equals("v5"))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://survey.example/form"));
                startActivity(intent);
            }
            else if (PackageInfoUtils.isRestrictedPackage(this))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://article.example/invoice"));
                startActivity(intent);

            }
            else
            {
                boolean isPaySwitch = AppConfig.isPaySwitch;
                String msg = "打开微信粘贴搜索并关注\\n(关注后：菜单 - 帮助中心 - 开发票)";

                showWechatCopyDialog(msg);
            }

        }

        else if (v.getId() == com.me.maccount.R.id.btn_user_area) {
            // The scanner package always goes to its own phone login. Other builds call
            // openLogin(), and only when it returns true do they log the event and open the VIP
            // screen for a user who is not VIP.
            if (AppConfig.isScannerPackage()) {
                startActivity(new Intent(this, GPReviewLoginPhone.class));
            } else {
                boolean openLoginA = openLogin();
                if (openLoginA) {
                    if(UserResultData.isVip())
                    {

                    }
                    else
                    {
                        PaySEventUtils.onEvent("VIP_FROM_LOGIN",true);
                        startVipActivity();
                    }
                }
            }

        } else if (v.getId() == R.id.ku || v.getId() == R.id.kv || v.getId() == R.id.v8) {
            // With forced login on, a user who is logged out or logged in only by UUID is sent to
            // login() instead of the purchase screen.
            if(AppConfig.forceLogin&&(!UserResultData.isLogin()||UserResultData.isLoginByUUID()))
            {
                login();
            }
            else
            {
                PaySEventUtils.onEvent("VIP_FROM_LOGIN",true);
                startVipActivity();
                reportEvent("tovip_my_buy");
            }

        } else if (v.getId() == R.id.jb) {
            // The scanner package shares a store listing address built from its own package name;
            // other builds share shareUrl, which is loaded from resources on first use.
            if (AppConfig.isScannerPackage()) {
                shareText(getString(com.me.maccount.R.string.share_app_title), getString(com.me.maccount.R.string.share_app_title) +
                        "  https://play.google.com/store/apps/details?id=" + getPackageName());
            } else {
                if (shareUrl == null) {
                    shareUrl = getString(R.string.a6);
                }
                shareText(getString(com.me.maccount.R.string.share_app_title), getString(com.me.maccount.R.string.share_app_title) + "  " + shareUrl);
            }
        } else if (v.getId() == R.id.a03) {
            startActivity(new Intent(this, RecycleListActivity.class));
        } else if (v.getId() == R.id.a0b) {
            startActivity(new Intent(this, SyncSettingsActivity.class));
        } else if (v.getId() == R.id.yz) {
            startActivity(new Intent(this, AccountSettingsActivity.class));
        } else if (v.getId() == R.id.ff) {
            // Copies colorNames into the list type the dialog needs, and preselects the stored
            // index.
            int enableColorIndex = AppSettings.getSettingInstance(this).prefs.getInt("goto_color", 0);

            ArrayList<String> names = new ArrayList<>();
            for (String item : colorNames) {
                names.add(item);
            }

            DialogRadio dialogRadio = new DialogRadio(showBack?MyActivity.this :this.mActivity,names, enableColorIndex);
            dialogRadio.title = getString(com.me.maccount.R.string.my_color);
            dialogRadio.listener = new DialogRadio.OnRadioSelectListener() {
                @Override
                public void onSelect(int index) {

                    // Saving the chosen index and then calling refreshSwitches updates the colour
                    // label at once.
                    SharedPreferences.Editor editor = AppSettings.getSettingInstance(MyActivity.this).prefs.editor;
                    editor.putInt("goto_color", index);
                    editor.apply();
                    refreshSwitches();
                }
            };
            dialogRadio.show();
        } else if (v.getId() == R.id.he) {
            ArrayList<String> names = new ArrayList<>();
            names.add(getString(com.me.maccount.R.string.language_cn));
            names.add(getString(com.me.maccount.R.string.language_en));
            names.add(getString(com.me.maccount.R.string.language_fr));
            names.add(getString(com.me.maccount.R.string.language_de));
            // The current language is found by matching the localized language_cur string against
            // the four names; if nothing matches, index 0 is preselected.
            String language = getString(com.me.maccount.R.string.language_cur);
            int enableColorIndex = 0;
            for (int i = 0; i < names.size(); i++) {
                if (language.equals(names.get(i))) {
                    enableColorIndex = i;
                    break;
                }
            }

            DialogRadio dialogRadio = new DialogRadio(showBack?MyActivity.this :this.mActivity,names, enableColorIndex);
            dialogRadio.title = getString(com.me.maccount.R.string.my_language);
            dialogRadio.listener = new DialogRadio.OnRadioSelectListener() {
                @Override
                public void onSelect(int index) {
                    // Indexes 0 to 3 follow the order the names were added above, so reordering
                    // that list requires reordering these branches too.
                    if (index == 0) {
                        LocaleUtils.setLocale(MyActivity.this, "zh", "ZH");
                    } else if (index == 1) {
                        LocaleUtils.setLocale(MyActivity.this, "en", "US");
                    } else if (index == 2) {
                        LocaleUtils.setLocale(MyActivity.this, "fr", "FR");
                    } else if (index == 3) {
                        LocaleUtils.setLocale(MyActivity.this, "de", "DE");
                    }
                    // The activity finishes and the main screen restarts so the new locale is
                    // applied to freshly created views.
                    finish();
                    startActivity(new Intent(MyActivity.this, MainActivity.class));
                }
            };
            dialogRadio.show();
        } else if (v.getId() == R.id.fl) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (v.getId() == R.id.fm) {
            startActivity(new Intent(this, FeedbackActivity2.class));
        } else if (v.getId() == R.id.l9) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getString(com.yalantis.ucrop.R.string.my_xieyi));
            intent.putExtra("url", PubApi.XIEYI);
            startActivity(intent);
        } else if (v.getId() == R.id.la) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getString(com.yalantis.ucrop.R.string.my_yinsi));
            intent.putExtra("url", PubApi.YINSI);
            startActivity(intent);
        }

        else if (v.getId() == R.id.kt) {
            clickCount++;
            // Fires on taps 5, 10, 15 and so on, and shows user id, VIP flag and both channels.
            if(clickCount%5==0)
            {
                ToastUtils.show( this,"用户-ID:"+UserResultData.getUserId()+", isVip:"+UserResultData.isVip()+"channel:"+AppConfig.secondaryChannel+", uChannel:"+AppConfig.channel);
            }
        }else if (v.getId() == R.id.ho) {
            DialogCheck dialogCheck = new DialogCheck(showBack?MyActivity.this : this.mActivity);
            dialogCheck.setTitleText(getString(com.me.maccount.R.string.logout_title));
            dialogCheck.setContentText(getString(com.me.maccount.R.string.logout_content));
            dialogCheck.listener = new DialogCheck.CheckResultListener() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onDone() {
                    // Passing false keeps the UUID-VIP warning active for this path.
                    MyActivity.confirmLogout(MyActivity.this, false);
                }
            };
            dialogCheck.show();
        } else if (v.getId() == R.id.lb) {
            DialogCheck dialogCheck = new DialogCheck(showBack?MyActivity.this : this.mActivity);
            dialogCheck.setTitleText(getString(com.me.maccount.R.string.zhuxiao_dialog_title));
            dialogCheck.setContentText(getString(com.me.maccount.R.string.zhuxiao_dialog_msg));
            dialogCheck.setOkText(getString(com.me.maccount.R.string.sure_zhuxiao));
            // DeleteAccountListener receives this activity and handles the confirm and cancel
            // results of the delete-account dialog.
            dialogCheck.listener = new DeleteAccountListener(this);
            dialogCheck.show();
        } else if (v.getId() == R.id.en) {
            startActivity(new Intent(showBack?MyActivity.this : this.mActivity, ThemeColorActivity.class));
        } else if (v.getId() == R.id.ev) {
            CheckLoginAgree();
        } else if (v.getId() == R.id.hq) {
            startActivity(new Intent(showBack?MyActivity.this : this.mActivity, MessageNotifyActivity.class));
        }
        else if (v.getId() == R.id.jp) {
            // onCreate hides this row for unsupported channels, and this check guards the click as
            // well.
            if(isSupportedChannel(PackageInfoUtils.getChannel(this)))
            startActivity(new Intent(showBack?MyActivity.this : this.mActivity, SubscriptionManagementActivity.class));
        }
        else if (v.getId() == R.id.hu) {
            startActivity(new Intent(showBack?MyActivity.this : this.mActivity, MoreSettingsActivity.class));
        } else if (v.getId() == R.id.e6) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (v.getId() == R.id.acw) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "https://beian.miit.gov.cn/");
            startActivity(intent);
        } else if (v.getId() == R.id.jt) {
            // This one starts through mActivity, not through the showBack context choice used by
            // the other rows.
            mActivity.startActivity(new Intent(mActivity, SyncSettingsActivity.class));
        } else if (v.getId() == R.id.zc) {
            // May pass null if refreshSwitches never assigned the switch; toggleCloseAds accepts
            // that.
            toggleCloseAds(closeAdsSwitch);
        }

        else if (v.getId() == R.id.a0i) {
            startActivity(new Intent(this, ExportListActivity.class));
        } else if (v.getId() == R.id.wx) {
            // Same as the login area for the scanner package; otherwise, after a successful
            // openLogin(), it opens the VIP screen without checking whether the user is already
            // VIP.
            if (AppConfig.isScannerPackage()) {
                startActivity(new Intent(this, GPReviewLoginPhone.class));
            } else {
                boolean openLoginA = openLogin();
                if (openLoginA) {

                    PaySEventUtils.onEvent("VIP_FROM_LOGIN",true);
                    startVipActivity();
                }
            }

        } else if (v.getId() == R.id.xl) {
            // The agreement dialog is shown first; WxLoginListener continues the WeChat login once
            // the user agrees.
            AgreeDialog.showAgreeDialog(MyActivity.this.mActivity, "您请求登录账号，登录前", new WxLoginListener(this));
        }
        else if (v.getId() == R.id.wc) {

            // Opens phone login with extra type 1.
            Intent i = new Intent(this.mActivity, LoginPhone.class);
            i.putExtra("type", 1);
            startActivity(i);

        }
    }

    @Override
    public final void loginSuccessRefreshView()
    {
        AppLog.logObject("checkUuidVip loginSuccessRefreshView");
        super.loginSuccessRefreshView();
        refreshUserView();
    }




    /**
     * Returns true for channels starting with "v1" or "v2", or exactly "cs" or "hw". Examples:
     * "v1x" gives true, "cs2" gives false, and null gives false rather than throwing.
     */
    public static boolean isSupportedChannel(String channel) {
        if (channel == null) {
            return false;
        }
        return channel.startsWith("v1") || channel.startsWith("v2") || "cs".equals(channel) || "hw".equals(channel);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bc);
        channelTag = PackageInfoUtils.getChannel(this);
        // reInit with the main activity runs for every channel except "v3" and "v4".
        if(!"v3".equals(PackageInfoUtils.getChannel(this))&&!"v4".equals(PackageInfoUtils.getChannel(this)))
        {
            reInit( PubBaseMainActivity.activity);
        }

        colorNames = new String[]{getString(com.me.maccount.R.string.image_list_color_original),
                getString(com.me.maccount.R.string.image_list_color_zengliang),
                getString(com.me.maccount.R.string.image_list_color_zengqiang),
                getString(com.me.maccount.R.string.image_list_color_huidu),
                getString(com.me.maccount.R.string.image_list_color_heibai)};

        userMemoText = (TextView) findViewById(R.id.aas);
        userNameText = (TextView) findViewById(R.id.aat);

        findViewById(com.me.maccount.R.id.btn_user_area).setOnClickListener(this);
        cancelAccountView = findViewById(R.id.lb);
        cancelAccountView.setOnClickListener(this);
        // The scanner package uses a different view for the buy entry; later visibility changes
        // and the onClick branch for ku act on whichever view was chosen here.
        if (AppConfig.isScannerPackage()) {
            vipEntryView = findViewById(R.id.kw);
        } else {
            vipEntryView = findViewById(R.id.ku);
        }
        vipEntryView.setVisibility(View.VISIBLE);
        vipEntryView.setOnClickListener(this);
        vipStatusView = findViewById(R.id.v8);
        vipStatusView.setOnClickListener(this);
        vipButton = (Button) findViewById(R.id.kv);
        vipButton.setOnClickListener(this);

        bindPhoneView = findViewById(R.id.eu);
        bindPhoneView.setOnClickListener(this);
        agreementView = findViewById(R.id.ev);
        agreementView.setOnClickListener(this);
        syncSettingsView = findViewById(R.id.a0b);
        accountSettingsView = findViewById(R.id.yz);
        syncInfoView = findViewById(R.id.a9o);
        logoutButton = (Button) findViewById(R.id.ho);
        logoutButton.setOnClickListener(this);

        findViewById(R.id.jb).setOnClickListener(this);
        findViewById(R.id.j7).setOnClickListener(this);
        findViewById(R.id.fb).setOnClickListener(this);
        findViewById(R.id.g8).setOnClickListener(this);
        findViewById(R.id.a03).setOnClickListener(this);
        syncSettingsView.setOnClickListener(this);
        accountSettingsView.setOnClickListener(this);
        findViewById(R.id.fd).setOnClickListener(this);
        findViewById(R.id.zc).setOnClickListener(this);
        findViewById(R.id.a0i).setOnClickListener(this);
        findViewById(R.id.ff).setOnClickListener(this);
        findViewById(R.id.he).setOnClickListener(this);

        findViewById(R.id.fl).setOnClickListener(this);
        findViewById(R.id.fm).setOnClickListener(this);
        findViewById(R.id.hb).setOnClickListener(this);
        findViewById(R.id.ge).setOnClickListener(this);
        findViewById(R.id.l9).setOnClickListener(this);
        findViewById(R.id.la).setOnClickListener(this);
        findViewById(R.id.kt).setOnClickListener(this);
        findViewById(R.id.hq).setOnClickListener(this);
        // The subscription row gets a click listener only when it is visible.
        View jp = findViewById(R.id.jp);
        if(isSupportedChannel(PackageInfoUtils.getChannel(this)))
        {
            jp.setVisibility(View.VISIBLE);
            jp.setOnClickListener(this);
        }
        else
        {
            jp.setVisibility(View.GONE);
        }
        findViewById(R.id.hu).setOnClickListener(this);
        findViewById(R.id.en).setOnClickListener(this);
        findViewById(R.id.jt).setOnClickListener(this);


        findViewById(R.id.xl).setOnClickListener(this);
        findViewById(R.id.wx).setOnClickListener(this);
        findViewById(R.id.wc).setOnClickListener(this);

        ImageView bgLayout = (ImageView) findViewById(R.id.sn);
        // Posting defers the background setup until the UI thread handles the queued runnable,
        // after onCreate returns.
        bgLayout.post(new BackgroundImageRunnable(bgLayout));

        // The scanner package hides the support, feedback and account rows, and shows either the
        // VIP status view or the buy entry according to isVip; onResume repeats that choice.
        if(AppConfig.isScannerPackage())
        {
            findViewById(com.me.maccount.R.id.btn_user_area).setVisibility(View.GONE);
            findViewById(R.id.l9).setVisibility(View.GONE);
            findViewById(R.id.hb).setVisibility(View.GONE);
            findViewById(R.id.hc).setVisibility(View.GONE);
            findViewById(R.id.g9).setVisibility(View.GONE);
            findViewById(R.id.hq).setVisibility(View.GONE);
            findViewById(R.id.e6).setVisibility(View.GONE);
            findViewById(R.id.fl).setVisibility(View.GONE);
            findViewById(R.id.fm).setVisibility(View.GONE);
            findViewById(R.id.ge).setVisibility(View.GONE);
            cancelAccountView.setVisibility(View.GONE);
            if (UserResultData.isVip()) {
                vipEntryView.setVisibility(View.GONE);
                vipStatusView.setVisibility(View.VISIBLE);
            } else {
                vipEntryView.setVisibility(View.VISIBLE);
                vipStatusView.setVisibility(View.GONE);
            }
        }
        else
        {
            vipStatusView.setVisibility(View.GONE);

            // These two package names show the about row and hide the diagnostics, policy and
            // filing rows; every other package does the reverse.
            if("com.document.cam.scanner".equals(getPackageName())||"com.document.cam.scanner.imagetotext".equals(getPackageName()))
            {
                findViewById(R.id.e6).setVisibility(View.VISIBLE);
                findViewById(R.id.kt).setVisibility(View.GONE);
                findViewById(R.id.la).setVisibility(View.GONE);
                findViewById(R.id.l9).setVisibility(View.GONE);
                findViewById(R.id.kt).setVisibility(View.GONE);
                findViewById(R.id.hc).setVisibility(View.GONE);
                findViewById(R.id.g9).setVisibility(View.GONE);
                findViewById(R.id.acw).setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.e6).setVisibility(View.GONE);
                findViewById(R.id.kt).setVisibility(View.VISIBLE);
                findViewById(R.id.la).setVisibility(View.VISIBLE);
                findViewById(R.id.l9).setVisibility(View.VISIBLE);
                findViewById(R.id.g9).setVisibility(View.VISIBLE);
                findViewById(R.id.acw).setVisibility(View.VISIBLE);
            }

            // Applied after the package choice above, and the v5 check below comes later still, so
            // on channel v5 the ge row is shown again even for this package.
            if("com.document.shijuan.scanner".equals(getPackageName()))
            {
                findViewById(R.id.hb).setVisibility(View.GONE);
                findViewById(R.id.ge).setVisibility(View.GONE);
            }

            if(channelTag.equals("v5"))
            {
                findViewById(R.id.ge).setVisibility(View.VISIBLE);
                findViewById(R.id.g9).setVisibility(View.GONE);
            }

            if(channelTag.equals("v2"))
            {
                findViewById(R.id.g9).setVisibility(View.GONE);
            }
        }


        // Both refreshes run before showBack is read; neither of them uses it, and click handlers
        // read it only later.
        refreshUserView();
        refreshSwitches();

        showBack = getIntent().getBooleanExtra("showBack", false);
        if(showBack)
        {
            findViewById(com.me.maccount.R.id.top_layout).setVisibility(View.VISIBLE);
            findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyActivity.this.onBackPressed();
                }
            });
        }

    }



    @Override
    public final void onResume() {
        super.onResume();
        AppLog.logObject("isVip:"+UserResultData.isVip());
        refreshSwitches();

        if (AppConfig.isScannerPackage()) {
            if (UserResultData.isVip()) {
                vipEntryView.setVisibility(View.GONE);
                vipStatusView.setVisibility(View.VISIBLE);
                findViewById(com.me.maccount.R.id.btn_user_area).setVisibility(View.GONE);
            } else {
                vipEntryView.setVisibility(View.VISIBLE);
                vipStatusView.setVisibility(View.GONE);
                findViewById(com.me.maccount.R.id.btn_user_area).setVisibility(View.VISIBLE);
            }

        }

        // The server reply is handled by LoginResponseListener with this activity.
        ApiRequests.fetchMemberInfo(this,UserResultData.getToken(), new LoginResponseListener(this));


        // A logged-in account without VIP checks whether this device's UUID holds a membership
        if((PackageInfoUtils.isRestrictedPackage(mActivity)||PackageInfoUtils.getChannel(mActivity).equals("v1"))&&!isVip()&&UserResultData.isLogin()&&!UserResultData.isLoginByUUID()
                &&!SpUtils.getInstance(mActivity).getBoolean("_key_not_remind_switch_uuid_",false))
        {
            // Runs only for restricted packages or channel "v1", and is skipped once the user has
            // set the not-remind preference.
            AppLog.logObject("checkUuidVip 账号不是会员,开始uuid会员判断");
            String uuid = UUIDUtil.getUUID(mActivity);
            Utils.logPair("checkUuidVip uuid: ",uuid);
            try {
                // loginByUuid declares JSONException; it is printed and the check is simply
                // skipped.
                ApiRequests.loginByUuid(mActivity,uuid, new UuidVipCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Shows a dialog with a fixed title and the given message, then copies AppConfig.repayTitle to
     * the clipboard. In both texts the two-character sequence backslash-n is replaced by a real
     * newline. Text goes to the dialog fields, and also to the views when those already exist.
     */
    public final void showWechatCopyDialog(String message) {
        DialogHeadImage d = new DialogHeadImage(showBack?MyActivity.this :this.mActivity);
        if (!TextUtils.isEmpty("公众号已复制")) {
            String title = d.titleText = "公众号已复制".replace("\\n", "\n");
            TextView titleView = d.titleView;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        if (!TextUtils.isEmpty(message)) {
            String content = d.contentText = message.replace("\\n", "\n");
            TextView contentView = d.contentView;
            if (contentView != null) {
                contentView.setText(content);
            }
        }
        if (!TextUtils.isEmpty(message)) {
            String content = d.contentText = message.replace("\\n", "\n");
            TextView contentView = d.contentView;
            if (contentView != null) {
                contentView.setText(content);
            }
        }
        // The listener is attached before show() so it is in place when the dialog appears.
        d.listener = new HeadImageDialogListener(this);
        d.show();

        // Copy the official account name to the clipboard
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
// 参数2：ClipData由ClipDescription和ClipData.Item构成。
        // ClipDescription：描述ClipData的，包含了MIME类型，label，时间戳
        ClipData cd = ClipData.newPlainText("Label", AppConfig.repayTitle);
        // The clipboard is written right after show(), while the dialog is on screen.
        cm.setPrimaryClip(cd);
    }




    /**
     * VIP users flip close_ads directly. Restricted packages open the VIP screen. Others see the
     * VIP dialog, and the switch is forced back to unchecked so it does not stay on without a
     * purchase.
     */
    public final void toggleCloseAds(Switch closeAdsSwitch)
    {

        Context context = showBack?MyActivity.this :this.mActivity;
        if(UserResultData.isVip(context))
        {
            toggleSetting(0, "close_ads");
        }

        else if(PackageInfoUtils.isRestrictedPackage(this))
        {
            // In this branch the switch is not reset; the next refreshSwitches redraws it from the
            // stored close_ads value.
            startActivity(new Intent(mActivity, VipActivityV2.class));
        }
        else
        {
            showVipDialog("VIP_FROM_CLOSE_AD", getString(com.me.maccount.R.string.close_vip_msg));
            if(closeAdsSwitch!=null)
            {
                closeAdsSwitch.setChecked(false);
            }
        }
    }

    /**
     * Reads the int preference with the given default, stores 1 if it was 0 and 0 for any other
     * value, then redraws. Examples: 1 becomes 0; unset with default 1 becomes 0; a stored 2
     * becomes 0.
     */
    public final void toggleSetting(int defaultValue, String key)
    {
        int enable = AppSettings.getSettingInstance(this).prefs.getInt(key, defaultValue) == 0 ? 1 : 0;
        SharedPreferences.Editor editor = AppSettings.getSettingInstance(this).prefs.editor;
        editor.putInt(key, enable);
        editor.apply();
        refreshSwitches();
    }




}
