/*
 * Shows a modal prompt asking the user to accept the two agreement documents before continuing.
 * showAgreeDialog builds a message in which both titles are underlined, coloured and clickable,
 * and places it in an inflated layout. The positive button reaches the caller's callback through
 * AgreeClickListener, and the negative button only dismisses. Nothing is kept between calls, so
 * each call builds and shows a new dialog.
 */
package com.login;

import app.document.ViewUtils;

import app.core.DialogStyler;

import agreement.UserAgreementClickSpan;
import agreement.PrivacyClickSpan;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.me.maccount.R;

public final class AgreeDialog {

    public interface OnAgreeListener {
        void onAgree();
    }

    public static void showAgreeDialog(Activity activity, String preMsg, OnAgreeListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
        View view = ViewUtils.inflate(null, R.layout.dialog_login_agree, activity);
        TextView msgTv = view.findViewById(R.id.tv_msg);
        SpannableString spannableString = null;
        try {
            String userAgreementTitle = activity.getString(R.string.pp_m2);
            String privacyTitle = activity.getString(R.string.pp_m1);
            // The message is preMsg followed by fixed text and both titles, so every span below is
            // placed by searching this string for a title.
            String msg = preMsg + "请先同意" + privacyTitle + "及 " + userAgreementTitle;
            spannableString = new SpannableString(msg);

            UnderlineSpan userAgreementUnderline = new UnderlineSpan();
            // indexOf returns the first occurrence, so a title that also appears inside preMsg
            // gets its spans there. If a title is absent, indexOf gives -1 and setSpan throws,
            // which the catch below absorbs.
            spannableString.setSpan(userAgreementUnderline, msg.indexOf(userAgreementTitle), (msg.indexOf(userAgreementTitle) + userAgreementTitle.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new PrivacyClickSpan(activity), (msg.indexOf(userAgreementTitle)), (msg.indexOf(userAgreementTitle) + userAgreementTitle.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorAccent)), (msg.indexOf(userAgreementTitle)), (msg.indexOf(userAgreementTitle) + userAgreementTitle.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            UnderlineSpan privacyUnderline = new UnderlineSpan();
            spannableString.setSpan(privacyUnderline, (msg.indexOf(privacyTitle)), (msg.indexOf(privacyTitle) + privacyTitle.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UserAgreementClickSpan(activity), (msg.indexOf(privacyTitle)), (msg.indexOf(privacyTitle) + privacyTitle.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorAccent)), (msg.indexOf(privacyTitle)), (msg.indexOf(privacyTitle) + privacyTitle.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Throwable ex) {
            spannableString = null;
        }
        msgTv.setText(spannableString);
        // LinkMovementMethod routes taps to the click spans; without it the titles are styled but
        // not tappable.
        msgTv.setMovementMethod(LinkMovementMethod.getInstance());

        builder.setTitle(R.string.tips);
        builder.setView(view);
        builder.setPositiveButton(R.string.agree, new AgreeClickListener(callback));

        builder.setNegativeButton(R.string.btn_cancle, null);

        Dialog dialog = builder.create();
        // The dialog is created and styled here, before show makes it visible.
        DialogStyler.applyStyle(dialog, activity);
        dialog.show();
    }

}
