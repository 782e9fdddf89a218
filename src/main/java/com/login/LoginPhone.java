/*
 * Drives the phone and WeChat login screen, where users either request an SMS code and submit
 * phone plus code, or start WeChat authorization. Each action first records its kind in loginType
 * and then calls checkAgreement. If the agreement box is unticked, an AgreeDialog opens, and
 * accepting it ticks the box and replays the recorded action. After a code is sent, a countdown
 * blocks further code requests, and onDestroy cancels it. The static finishOnResume flag lets
 * other code make this screen close the next time it resumes.
 */
package com.login;

import app.document.ToastUtils;

import agreement.UserAgreementClickSpan;
import agreement.PrivacyClickSpan;
import agreement.VerifyLoginCallback;

import app.channel2.AppConfig;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.me.maccount.PayApiUtils;
import com.me.maccount.PayBaseActivity;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhone extends PayBaseActivity implements View.OnClickListener {

    public EditText phoneInput;
    public EditText codeInput;
    public TextView codeButton;
    public TextView countryCodeText;
    /**
     * Static so it can be set without an instance; onCreate resets it, and onResume clears it and
     * finishes the activity.
     */
    public static boolean finishOnResume = false;
    public final String countryCode = "86";
    public View checkTipView;
    public CheckBox agreeCheck;
    public TextView agreeText;
    /**
     * The action to replay after the agreement dialog is accepted: 1 WeChat login, 2 phone login,
     * 3 code request, 0 none yet.
     */
    public int loginType = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_code) {
            requestVerifyCode();
        } else if (v.getId() == R.id.btn_num) {
        } else if (v.getId() == R.id.view_wx) {
            loginByWX();
        } else if (v.getId() == R.id.btn_login) {
            loginWithPhone();
        } else if (v.getId() == R.id.btn_phone_login) {
            showPhoneLogin();
        } else if (v.getId() == R.id.btn_wx_login) {
            loginByWX();
        }
    }

    public String code = "";
    public String phone = "";
    public final void loginWithPhone() {  // 使用【手机号+验证码】登录

        // Set before checkAgreement so that accepting the dialog re-enters this method.
        loginType = 2;

        // 判断手机号，验证码是否为空
        code = codeInput.getText().toString();
        phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.input_error, this);
            return;
        }

        // On failure the agreement dialog is already showing and will call this method again on
        // accept, so returning is enough.
        if (!checkAgreement()) {
            return;
        }

        // for appReview
        if (AppConfig.isReview) {
            if ("15312345678".equals(phone) || "13812345678".equals(phone)
                    || "153123123".equals(phone) || "13388886666".equals(phone)
            ) {
                try {
                    if (checkAgreement()) {
                        PayApiUtils.loginByPhone(this, phone, new VerifyLoginCallback(this));
                    }
                } catch (Throwable e) {
                    ToastUtils.showToast(R.string.load_error, this);
                }
                return;
            }
        }

        // Loading is shown only on the normal path, not on the review path above.
        showLoading();
        try {
            loginByVerifyPhone(phone, code);
        } catch (JSONException e) {
            ToastUtils.showToast(R.string.load_error, this);
            return;
        }
    }

    private void loginByVerifyPhone(String phone, String code) throws JSONException {
        if (checkAgreement()) PayApiUtils.loginByVerifyPhone(this,
                phone,
                code,
                new VerifyLoginCallback(this)
        );
    }

    /**
     * Returns true only when the box is ticked. Otherwise it shakes the agreement row, shows the
     * tip, opens the dialog and returns false. The dialog's accept handler ticks the box, hides
     * the tip and re-runs the action named by loginType, which now passes this check.
     */
    public final boolean checkAgreement() {
        if (agreeCheck.isChecked()) {
            checkTipView.setVisibility(View.GONE);
            return true;
        } else {
            findViewById(R.id.layout_agree).startAnimation(AnimationUtils.loadAnimation(this, com.me.utils.R.anim.shake_review));
            checkTipView.setVisibility(View.VISIBLE);
            AgreeDialog.showAgreeDialog(mActivity, "您请求登录账号，登录前",
                    () -> {
                agreeCheck.setChecked(true);
                checkTipView.setVisibility(View.GONE);
                if (loginType == 1) {
                    loginByWX();
                } else if (loginType == 2) {
                    loginWithPhone();
                } else if (loginType == 3) {
                    requestVerifyCode();
                }
            });
            return false;
        }
    }

    public final void requestVerifyCode() {  // 发送验证码
        // A positive countdown means a code was sent and the resend wait is still running, so the
        // tap is ignored.
        if(countdownSeconds > 0) {
            return;
        }
        loginType = 3;
        if (!checkAgreement()) {
            return;
        }
        phone = phoneInput.getText().toString();
        // Accepts only 11-character strings starting with "1": "13800000000" passes, while
        // "+8613800000000" or a 10-digit number is rejected. Other characters are not checked.
        boolean isOK = !TextUtils.isEmpty(phone) && phone.length() == 11 && phone.startsWith("1");
        if (!isOK) {
            ToastUtils.showToast(R.string.phone_format_error, this);
            return;
        }

        PaySEventUtils.onEvent("VIP_loginActivity_phone_code_click");

        try {
            showLoading();
            // The callback hides the loading first and returns silently on an empty response. Code
            // 200 shows success and starts the countdown; any other code shows the server's
            // message if it has one.
            PayApiUtils.sendVerifyCode(this, phone, (res, ex) -> {
                hiddenLoading();
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(res);
                    if (json.optInt("code") == 200) {
                        ToastUtils.showToast(R.string.login_code_get_suc, mActivity);
                        startCountdown();
                        return;
                    }
                    String msg = json.optString("message");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToastMessage(this, msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(R.string.load_error, mActivity);
                }

            });
        } catch (Throwable e) {
        }

    }

    public IWXAPI wxApi;

    public int countdownSeconds = 0;
    public Timer countdownTimer;
    public CountdownTask countdownTask;

    /**
     * Hides content_0 and shows content_1 and content_2; onCreate may hide content_2 again right
     * after calling this.
     */
    public final void showPhoneLogin() {
        findViewById(R.id.content_0).setVisibility(View.GONE);
        findViewById(R.id.content_1).setVisibility(View.VISIBLE);
        findViewById(R.id.content_2).setVisibility(View.VISIBLE);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);

        finishOnResume = false;
        agreeCheck = findViewById(R.id.cb_agree);
        checkTipView = findViewById(R.id.check_tip_view);
        {
            agreeText = findViewById(R.id.tv_agree);
            // The offsets 7–13 and 14–20 cover the two bracketed titles: 《 at 7 through 》 at 12, 及
            // at 13, then 《 at 14 through 》 at 19. Editing this text means recomputing them.
            SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》及《隐私政策》");
            UnderlineSpan userAgreementUnderline = new UnderlineSpan();
            spannableString.setSpan(userAgreementUnderline, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UserAgreementClickSpan(this), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UnderlineSpan privacyUnderline = new UnderlineSpan();
            spannableString.setSpan(privacyUnderline, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new PrivacyClickSpan(this), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeText.setText(spannableString);
            agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        countryCodeText = findViewById(R.id.text_num);
        codeButton = findViewById(R.id.btn_code);
        phoneInput = findViewById(R.id.input_num);
        codeInput = findViewById(R.id.input_code);
        findViewById(R.id.view_wx).setOnClickListener(this);
        boolean isSwitch = AppConfig.isPaySwitch;
        codeButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_num).setOnClickListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
        findViewById(R.id.btn_phone_login).setOnClickListener(this);
        // The "wx" extra, sent by MyLoginAdapter's WeChat entry, starts WeChat login as soon as
        // the screen is created.
        String type = getIntent().getStringExtra("type");
        if ("wx".equals(type)) {
            loginByWX();
        }
        // With no extraText, which loginByWX uses as the WeChat app id, the phone form is shown at
        // once and content_2 is hidden.
        if (TextUtils.isEmpty(AppConfig.extraText)) {
            showPhoneLogin();
            findViewById(R.id.content_2).setVisibility(View.GONE);
        }
    }

    /** Cancels the running countdown timer and its task, if any. */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels the timer before teardown so its task stops firing once the activity is gone.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before finishing so it does not also close a later instance of this
        // screen.
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }
        // Runs on every resume; the code is always the fixed "86".
        countryCodeText.setText("+" + countryCode);
    }

    public final void loginByWX() {

        loginType = 1;
        PaySEventUtils.onEvent("VIP_loginActivity_wx_click");
        // The WeChat API is created and registered with extraText as the app id on every call,
        // before the agreement check.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.extraText, true);
        wxApi.registerApp(AppConfig.extraText);
        if (!checkAgreement()) return;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // sendReq only hands the authorization request to WeChat; no result is read here.
        wxApi.sendReq(req);
    }

    public final void startCountdown(){
        // Clears any earlier timer first so two tasks never run at once. It then sets 60 and
        // schedules the task on a daemon timer to run immediately and every 1000 ms after.
        stopCountdown();

        CountdownListener listener = new CountdownListener(this);
        countdownSeconds = 60;
        countdownTask = new CountdownTask(listener);
        countdownTimer = new Timer(true);
        countdownTimer.schedule(countdownTask, 0, 1000);
    }
}
