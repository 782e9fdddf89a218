/*
 * Binds a phone number to the user, or starts WeChat authorization instead. A send-code tap needs
 * the countdown at zero and the agreement box checked, then validates the number and requests a
 * code. A bind tap sends the stored number, the typed code and the user token. A Timer with
 * CountdownTask and CountdownHandler shares public fields with this class, and stopCountdown
 * clears the timer and the task together.
 */
package com.login;

import app.document.ToastUtils;

import android.os.Bundle;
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
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;

import agreement.BindPhoneCallback;
import agreement.SendCodeCallback;
import agreement.PrivacyLinkSpan;
import agreement.UserAgreementClickSpan;

import app.channel2.AppConfig;

import org.json.JSONException;

public class LoginBindPhoneActivity extends PayBaseActivity implements View.OnClickListener {

    /**
     * Set to true once a WeChat authorization request has been sent; this class only ever sets it
     * to true, never back.
     */
    public static boolean pendingWxAuth = false;
    public String codeValue = "";
    public CheckBox agreeCheckBox;
    public TextView agreeTextView;
    public View checkTipView;
    public CountdownTask countdownTask;
    public Timer countdownTimer;
    /**
     * Seconds left before another code may be requested; the send-code branch of onClick runs only
     * when this is 0 or less.
     */
    public int countdownSeconds = 0;
    /**
     * Used only for the hint text set in onResume; it is not passed to either API call.
     */
    public final String countryCode = "86";
    public EditText codeInput;
    public EditText phoneInput;
    public TextView phoneHint;
    /**
     * Assigned only by a send-code tap, before validation, so binding uses the number as typed at
     * that tap, not the current input.
     */
    public String phoneNumber = "";
    public TextView sendCodeButton;
    public IWXAPI wxApi;

    public final void startCountdown() {
        // Stopping first keeps at most one timer and task alive when this is called while a
        // countdown is running.
        stopCountdown();
        CountdownHandler handler = new CountdownHandler(this);
        countdownSeconds = 60;
        countdownTask = new CountdownTask(handler);
        // A daemon timer; the task first runs at once, then every 1000 ms with fixed delay.
        countdownTimer = new Timer(true);
        countdownTimer.schedule(countdownTask, 0L, 1000L);
    }

    /**
     * Returns true only if the box is already checked. Otherwise it shakes the agreement layout,
     * shows the tip and a dialog, and returns false even if the user agrees in the dialog, so the
     * action needs another tap.
     */
    public final boolean checkAgreement() {
        if (agreeCheckBox.isChecked()) {
            checkTipView.setVisibility(View.GONE);
            return true;
        } else {
            findViewById(R.id.layout_agree).startAnimation(AnimationUtils.loadAnimation(this, com.me.utils.R.anim.shake_review));
            checkTipView.setVisibility(View.VISIBLE);
            AgreeDialog.showAgreeDialog(mActivity, "绑定手机号码后可以使用手机号登录，绑定前", new AgreeDialog.OnAgreeListener() {
                @Override
                public final void onAgree() {
                    agreeCheckBox.setChecked(true);
                    checkTipView.setVisibility(View.GONE);
                }
            });
            return false;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v == sendCodeButton) {
            // The countdown test comes first, so during a countdown the agreement check, with its
            // dialog, is skipped entirely.
            if (countdownSeconds <= 0 && checkAgreement()) {
                phoneNumber = phoneInput.getText().toString();
                boolean phoneValid;
                // Only length and first character are checked: any 11-character string starting
                // with '1', letters included, passes.
                if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
                    phoneValid = false;
                } else {
                    phoneValid = true;
                }

                if (!phoneValid) {
                    ToastUtils.showToast(R.string.phone_format_error, this);
                    return;
                }
                PaySEventUtils.onEvent("VIP_loginActivity_phone_code_click");
                try {
                    showLoading();
                    PayApiUtils.sendVerifyCode(LoginBindPhoneActivity.this, phoneNumber, new SendCodeCallback(LoginBindPhoneActivity.this));
                } catch (Throwable t) {
                    // Ignore
                }
            }
        } else if (v.getId() == R.id.btn_num) {
            // no-op
        } else if (v.getId() == R.id.btn_login) {
            if (!checkAgreement()) {
                return;
            }
            codeValue = codeInput.getText().toString();
            // phoneNumber stays empty until a send-code tap with non-empty input, so binding is
            // refused before that.
            if (!TextUtils.isEmpty(codeValue) && !TextUtils.isEmpty(phoneNumber)) {
                showLoading();
                try {
                    String phone = phoneNumber;
                    String code = codeValue;
                    showLoading();
                    PayApiUtils.bindPhoneByCode(LoginBindPhoneActivity.this, UserResultData.getToken(LoginBindPhoneActivity.this), phone, code, new BindPhoneCallback(LoginBindPhoneActivity.this, phone));
                } catch (JSONException e) {
                    ToastUtils.showToast(R.string.load_error, this);
                }
            } else {
                ToastUtils.showToast(R.string.input_error, this);
            }
        } else if (v.getId() == R.id.view_bind_wx) {
            PaySEventUtils.onEvent("VIP_loginActivity_wx_click");
            // AppConfig.extraText serves as the WeChat app id for both creating and registering
            // the API object; true turns on signature checking.
            wxApi = WXAPIFactory.createWXAPI(this, AppConfig.extraText, true);
            wxApi.registerApp(AppConfig.extraText);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
            // The flag is set whether or not sendReq succeeded, since its return value is not
            // read.
            pendingWxAuth = true;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bind_phone);
        phoneHint = findViewById(R.id.text_num);
        sendCodeButton = findViewById(R.id.btn_code);
        phoneInput = findViewById(R.id.input_num);
        codeInput = findViewById(R.id.input_code);

        // 获取传递的参数
        getIntent().getBooleanExtra("_can_back_", false);

        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_num).setOnClickListener(this);
        findViewById(R.id.view_bind_wx).setOnClickListener(this);
        agreeCheckBox = findViewById(R.id.cb_agree);
        checkTipView = findViewById(R.id.check_tip_view);
        agreeTextView = findViewById(R.id.tv_agree);
        // The character ranges 7 to 12 and 14 to 19 each get an underline, a click span and the
        // accent color; 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a range's edges does
        // not join it.
        SpannableString spannableString = new SpannableString("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u300b\u53ca\u300a\u9690\u79c1\u653f\u7b56\u300b");
        spannableString.setSpan(new UnderlineSpan(), 7, 13, 33);
        spannableString.setSpan(new UserAgreementClickSpan(this), 7, 13, 33);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 7, 13, 33);
        spannableString.setSpan(new UnderlineSpan(), 14, 20, 33);
        spannableString.setSpan(new PrivacyLinkSpan(this), 14, 20, 33);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 14, 20, 33);
        agreeTextView.setText(spannableString);
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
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
        // Stopping the timer here keeps its thread from running the task after the activity is
        // gone.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        phoneHint.setText("+" + countryCode);
    }
}
