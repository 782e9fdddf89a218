/*
 * Customizes the one-tap login page of the cn.fly verify SDK by hiding the SDK's own body and
 * title and showing an inflated custom layout instead. onCreate captures the SDK views and makes
 * the window draw edge to edge. onResume, run on every resume, fills the custom views, builds the
 * terms text with operator-specific links and wires the buttons. The custom login button drives
 * the hidden SDK controls, while the WeChat and phone entries leave this page for LoginPhone.
 */
package com.login;

import app.ui.AdEventDispatcher;

import app.document.EventBus;
import app.document.ToastUtils;

import agreement.BaiduLinkSpan;
import agreement.PrivacyLinkSpan;
import agreement.PrivacyPolicySpan;
import agreement.UserAgreementSpan;

import app.channel2.AppConfig;
import app.stub.EmptyHolder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import cn.fly.FlySDK;
import cn.fly.verify.ui.component.LoginAdapter;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubApi;

public final class MyLoginAdapter extends LoginAdapter {
    /**
     * Set in onResume from the operator type; it keeps its previous value, initially null, when
     * the type is not 1, 2 or 3.
     */
    public String protocolUrl;
    public View customView;
    /**
     * The checkbox the user sees in the custom layout; agreementCheck below is the hidden SDK
     * checkbox.
     */
    public CheckBox agreeCheck;
    public Activity activity;
    public View checkTipView;
    public View agreeView;
    public CheckBox agreementCheck;
    public Button loginButton;
    public TextView securityPhoneText;
    public LinearLayout containerView;
    public ViewGroup bodyView;
    public RelativeLayout titlelayout;

    /**
     * Starts WebViewActivity with the title and URL as extras; an empty or null URL does nothing.
     * FLAG_ACTIVITY_NEW_TASK is required because the SDK context may not be an Activity.
     */
    public static void openWebView(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(FlySDK.getContext(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FlySDK.getContext().startActivity(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        bodyView = getBodyView();
        containerView = ((LinearLayout) getContainerView());
        activity = getActivity();
        titlelayout = getTitlelayout();
        loginButton = getLoginBtn();
        securityPhoneText = getSecurityPhoneText();
        agreementCheck = getAgreementCheckbox();
        getOperatorName();
//隐藏sdk界面
        bodyView.setVisibility(View.GONE);
        titlelayout.setVisibility(View.GONE);
// 添加自定义布局
        customView = View.inflate(activity, R.layout.sec_diy, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT//This will expand the height
        );
        containerView.addView(customView, params);
        // Applies on API 21 and above, letting the layout extend under a transparent status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Where both blocks run, this call replaces the earlier flags, so the result is
            // full-screen layout with a light status bar and without LAYOUT_STABLE.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Fitting system windows pads the container clear of the status bar it now draws under.
        containerView.setFitsSystemWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 调整窗口属性
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // From API 28 the content may extend into the display cutout along the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The custom label copies the SDK's masked phone number; tapping it toasts the same text.
        TextView securityPhoneTv = customView.findViewById(R.id.phone);
        securityPhoneTv.setText(getSecurityPhoneText().getText());
        securityPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(activity, "脱敏手机号" + securityPhoneText.getText(), Toast.LENGTH_SHORT).show();
            }
        });
        agreeCheck = customView.findViewById(R.id.cb_agree);
        checkTipView = customView.findViewById(R.id.check_tip_view);
        agreeView = customView.findViewById(R.id.agree_view);
        Button btn = customView.findViewById(R.id.login_button);
        // Setting the listener on each resume replaces the previous one rather than adding
        // another.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the custom box is unticked, the tip shows, the agreement row shakes, a toast
                // asks for consent, and nothing else happens.
                boolean ok = true;
                if (agreeCheck.isChecked()) {
                    checkTipView.setVisibility(View.GONE);
                } else {
                    ok = false;
                    checkTipView.setVisibility(View.VISIBLE);
                    agreeView.startAnimation(AnimationUtils.loadAnimation(FlySDK.getContext(), com.me.utils.R.anim.shake_review));
                    ToastUtils.showToast(R.string.please_check_agree, FlySDK.getContext());
                }
                if (!ok) {
                    return;
                }
                // Consent is copied to the SDK's own checkbox before performClick fires the hidden
                // SDK login button's click handling.
                agreementCheck.setChecked(true);
                loginButton.performClick();
            }
        });

        TextView agreementText = customView.findViewById(R.id.agreement);

        String protocolName = "";
        // Operator types 1, 2 and 3 pick that operator's terms name and URL; any other type leaves
        // protocolName empty.
        if (EventBus.getOperatorType(activity) == 1) {
            protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            protocolName = "《中国移动认证服务条款》";
        } else if (EventBus.getOperatorType(activity) == 2) {
            protocolUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html";
            protocolName = "《中国联通认证服务条款》";
        } else if (EventBus.getOperatorType(activity) == 3) {
            protocolUrl = "https://e.189.cn/sdk/agreement/detail.do?appKey=&hidetop=true&returnUrl=";
            protocolName = "《中国电信认证服务条款》";
        }
        // The builder's text is followed by the app name and a fixed tail that holds both
        // bracketed titles.
        String termsText = AdEventDispatcher.createAgreementBuilder("登录即同意", protocolName, "和")
                .append(FlySDK.getContext().getString(R.string.app_name))
                .append("《用户协议》及《隐私政策》并使用本机号码登录").toString();
        final int mGrayColor = FlySDK.getContext().getResources().getColor(R.color.gray2);//服务条款文字
        final int mClickColor = Color.parseColor("#FF4E96FF");//服务条款颜色
        final int mAgreementColor = Color.parseColor("#FF4E96FF");//《用户协议》颜色
        final String mAgreementTitle = PubApi.XIEYI;
        final int mPrivacyPolicyColor = Color.parseColor("#FF4E96FF");//《隐私政策》颜色
        final String mPrivacyPolicyTitle = PubApi.YINSI;
        final int mBaiduLinkColor = Color.parseColor("#FF4E96FF");
        SpannableString spannableString = new SpannableString(termsText);
        // Assumes termsText contains protocolName; with an empty name indexOf returns 0 and the
        // protocol spans cover nothing.
        int start = termsText.indexOf(protocolName);
        ForegroundColorSpan grayTextSpan = new ForegroundColorSpan(mGrayColor);
        // Grey covers the whole text first, and the narrower colour spans are set on top of it
        // afterwards.
        spannableString.setSpan(grayTextSpan, 0, termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        PrivacyLinkSpan protocolLinkSpan = new PrivacyLinkSpan(this,
                protocolName);
        spannableString.setSpan(protocolLinkSpan, start, start + protocolName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan protocolColorSpan = new ForegroundColorSpan(mClickColor);
        spannableString.setSpan(protocolColorSpan, start, start + protocolName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty("《用户协议》")) {
            // indexOf takes the first occurrence, so a 《用户协议》 earlier in the builder's text or in
            // the app name would get the span instead of the one in the tail.
            int startIndex = termsText.indexOf("《用户协议》");
            UserAgreementSpan userAgreementSpan = new UserAgreementSpan(mAgreementTitle
            );
            spannableString.setSpan(userAgreementSpan, startIndex, startIndex + "《用户协议》".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置开始结束位置以及Span样式
            spannableString.setSpan(
                    new ForegroundColorSpan(mAgreementColor),
                    startIndex,
                    startIndex + "《用户协议》".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        } // 添加用户协议点击链接、颜色
        if (!TextUtils.isEmpty("《隐私政策》")) {
            // lastIndexOf targets the occurrence in the fixed tail, which ends the string.
            int startIndex = termsText.lastIndexOf("《隐私政策》");
            PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(mPrivacyPolicyTitle
            );
            spannableString.setSpan(privacyPolicySpan, startIndex, startIndex + "《隐私政策》".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置开始结束位置以及Span样式
            spannableString.setSpan(
                    new ForegroundColorSpan(mPrivacyPolicyColor),
                    startIndex,
                    startIndex + "《隐私政策》".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        } // 添加隐私政策点击链接、颜色

        if (!TextUtils.isEmpty("")) {
            int startIndex = termsText.lastIndexOf("");
            BaiduLinkSpan privacyPolicySpan = new BaiduLinkSpan(
            );
            spannableString.setSpan(privacyPolicySpan, startIndex, startIndex + "".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置开始结束位置以及Span样式
            spannableString.setSpan(
                    new ForegroundColorSpan(mBaiduLinkColor),
                    startIndex,
                    startIndex + "".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        } // 额外链接,默认未添加

        agreementText.setText(spannableString);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());


        // Opens LoginPhone with type "wx" so it starts WeChat login on creation, then closes this
        // SDK page and posts an EmptyHolder to the EventBus.
        customView.findViewById(R.id.view_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LoginPhone.class);
                intent.putExtra("type", "wx");
                activity.startActivity(intent);
                activity.onBackPressed();
                EventBus.post(new EmptyHolder());
            }
        });
        // The WeChat entry is hidden under the same empty extraText condition that LoginPhone
        // checks.
        if (TextUtils.isEmpty(AppConfig.extraText)) {
            customView.findViewById(R.id.view_wx).setVisibility(View.GONE);
        }
        // Works like the WeChat entry but without the extra, so LoginPhone opens on its phone
        // form.
        customView.findViewById(R.id.view_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LoginPhone.class);
                activity.startActivity(intent);
                activity.onBackPressed();
                EventBus.post(new EmptyHolder());
            }
        });
        customView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
