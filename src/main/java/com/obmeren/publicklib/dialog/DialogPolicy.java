/*
 * Asks the user to accept the privacy policy and user agreement, showing a welcome line with two
 * tappable links and a fixed message below it. Both buttons work through the listener, which is
 * cast to PolicyDialogListener: cancel finishes that listener's activity, and OK stores the
 * agreement flag and calls the activity's loadConfig. If the listener is null, both buttons only
 * close the dialog. onCreate builds the link line by finding each link's text inside the assembled
 * welcome string and laying three spans over that range.
 */
package com.obmeren.publicklib.dialog;

import app.document.ViewUtils;
import app.document.SpUtils;

import app.core.DialogStyler;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmeren.publicklib.R;

import splash.PolicyDialogListener;

import app.links.PrivacyPolicySpan;
import app.links.UserAgreementSpan;

public class DialogPolicy extends AlertDialog implements View.OnClickListener {

    /**
     * Must be a PolicyDialogListener, because onClick casts it; any other implementation throws
     * ClassCastException on a button tap.
     */
    public PolicyListener listener = null;
    public final Context context;
    public String titleText = null, okText = null;
    public TextView topContentView, titleView, contentView;
    public Button okButton;
    public Button cancelButton;
    public final int layoutRes = R.layout.alert_policy;

    public DialogPolicy(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Cancelling finishes the host activity, so declining the policy leaves the screen
        // entirely.
        if (view.getId() == R.id.btn_cans) {
            if (listener != null) {
                ((PolicyDialogListener) listener).activity.finish();
            }
            dismiss();
        } else if (view.getId() == R.id.btn_ok) {
            if (listener != null) {
                // Agreement is stored under "policy_agree" before loadConfig runs, so it stays
                // recorded even if launching then fails.
                SpUtils.getInstance(((PolicyDialogListener) listener).activity).putBoolean("policy_agree", true);
                ((PolicyDialogListener) listener).activity.loadConfig();
            }
            dismiss();
        } else if (view.getId() == R.id.btn_cancle) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = ViewUtils.inflate(null, layoutRes, context);
        setContentView(root);
        titleView = findViewById(R.id.text_title);
        contentView = findViewById(R.id.text_content);
        topContentView = findViewById(R.id.text_content_top);
        okButton = findViewById(R.id.btn_ok);
        // titleText has no setter here, so it must be assigned before the dialog is created to
        // take effect.
        if (titleText != null)
            titleView.setText(titleText);
        if (!TextUtils.isEmpty(okText) && okButton != null)
            okButton.setText(okText);

        if (findViewById(R.id.btn_cans) != null)
            findViewById(R.id.btn_cans).setOnClickListener(this);
        if (findViewById(R.id.btn_ok) != null)
            findViewById(R.id.btn_ok).setOnClickListener(this);

        cancelButton = findViewById(R.id.btn_cans);
        if (findViewById(R.id.btn_cancle) != null)
            findViewById(R.id.btn_cancle).setOnClickListener(this);

        String appStr = getContext().getString(R.string.app_name);
        // The welcome line is pp_title_welcome + app_name + pp_title, and pp_m1 and pp_m2 must
        // occur inside it. If either is missing, indexOf returns -1 and setSpan rejects the
        // negative start.
        String welcomeText = getContext().getString(R.string.pp_title_welcome) + appStr + getContext().getString(R.string.pp_title);
        SpannableString spannable = new SpannableString(welcomeText);
        String policyStr = getContext().getString(R.string.pp_m1);
        String agreementStr = getContext().getString(R.string.pp_m2);

        // Underline, make clickable and color the privacy policy link
        UnderlineSpan policyUnderlineSpan = new UnderlineSpan();
        // Example: if policyStr is 14 characters long and starts at index 20, every policy span
        // covers 20 to 34. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        spannable.setSpan(policyUnderlineSpan, welcomeText.indexOf(policyStr), welcomeText.indexOf(policyStr) + policyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click span gets this dialog, so the link handler has access to the dialog.
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this);
        spannable.setSpan(privacyPolicySpan, welcomeText.indexOf(policyStr), welcomeText.indexOf(policyStr) + policyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan policyForegroundColorSpan = new ForegroundColorSpan(ViewUtils.getColorByName(getContext(), "color_main_function"));
        spannable.setSpan(policyForegroundColorSpan, welcomeText.indexOf(policyStr), welcomeText.indexOf(policyStr) + policyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same for the user agreement link
        UnderlineSpan agreementUnderlineSpan = new UnderlineSpan();
        spannable.setSpan(agreementUnderlineSpan, welcomeText.indexOf(agreementStr), welcomeText.indexOf(agreementStr) + agreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UserAgreementSpan userAgreementSpan = new UserAgreementSpan(this);
        spannable.setSpan(userAgreementSpan, welcomeText.indexOf(agreementStr), welcomeText.indexOf(agreementStr) + agreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(ViewUtils.getColorByName(getContext(), "color_main_function"));
        spannable.setSpan(agreementColorSpan, welcomeText.indexOf(agreementStr), welcomeText.indexOf(agreementStr) + agreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        topContentView.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        topContentView.setMovementMethod(LinkMovementMethod.getInstance());

        // The message text is fixed; unlike the title, it cannot be overridden through a field.
        contentView.setText(R.string.pp_msg);
    }

    @Override
    public final void show() {
        DialogStyler.apply(this, context);
        super.show();
    }

    /**
     * Has no methods; all behaviour comes from casting to PolicyDialogListener in onClick.
     */
    public interface PolicyListener {

    }

}
