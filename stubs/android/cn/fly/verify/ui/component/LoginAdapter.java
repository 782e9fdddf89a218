// Stand-in for the MobTech / FlyVerify one-click sign-in SDK (cn.fly): base of the sign-in page decorator.
package cn.fly.verify.ui.component;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Lets the app restyle the one-click sign-in page: the SDK fills the page's parts with
 * {@link #attach} before calling {@link #onCreate}, and calls {@link #onResume} when the page
 * comes to the front, {@link #onDestroy} when it closes. (With no carrier service in this build the page never opens.)
 */
public abstract class LoginAdapter {
    private Activity activity;
    private ViewGroup containerView;
    private ViewGroup bodyView;
    private RelativeLayout titlelayout;
    private Button loginBtn;
    private TextView securityPhoneText;
    private CheckBox agreementCheckbox;
    private String operatorName;

    /** Hands the sign-in page's parts to the adapter. */
    public final void attach(Activity activity, ViewGroup containerView, ViewGroup bodyView,
                             RelativeLayout titlelayout, Button loginBtn, TextView securityPhoneText,
                             CheckBox agreementCheckbox, String operatorName) {
        this.activity = activity;
        this.containerView = containerView;
        this.bodyView = bodyView;
        this.titlelayout = titlelayout;
        this.loginBtn = loginBtn;
        this.securityPhoneText = securityPhoneText;
        this.agreementCheckbox = agreementCheckbox;
        this.operatorName = operatorName;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    /** The sign-in page is closing. */
    public void onDestroy() {
    }

    public Activity getActivity() {
        return activity;
    }

    /** The page's root container. */
    public ViewGroup getContainerView() {
        return containerView;
    }

    /** The SDK's own page body (number, button, agreement). */
    public ViewGroup getBodyView() {
        return bodyView;
    }

    public RelativeLayout getTitlelayout() {
        return titlelayout;
    }

    public Button getLoginBtn() {
        return loginBtn;
    }

    /** Shows the masked phone number. */
    public TextView getSecurityPhoneText() {
        return securityPhoneText;
    }

    public CheckBox getAgreementCheckbox() {
        return agreementCheckbox;
    }

    /** The carrier's display name. */
    public String getOperatorName() {
        return operatorName;
    }
}
