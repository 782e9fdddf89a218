/*
 * Shows a full-screen confirm dialog with a title, a message and an OK button, reports the chosen
 * button to an optional listener, and then closes itself. Text given before the views exist is
 * kept in fields and applied in onCreate; text given later goes straight to the view. show always
 * runs DialogStyler first. The Activity constructor swaps in another layout and turns on the rule
 * that ties the cancel button's visibility to PubApi.rewardAdOpen.
 */
package com.obmeren.publicklib.dialog;

import app.document.ViewUtils;

import app.core.DialogStyler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmeren.publicklib.R;
import com.obmeren.publicklib.model.PubApi;

public class DialogCheck extends AlertDialog implements View.OnClickListener {

    /**
     * May stay null; the buttons then only dismiss the dialog.
     */
    public CheckResultListener listener = null;
    public final Context context;
    public String titleText = null, contentText = null, okText = null;
    public TextView titleView, contentView;
    public Button okButton;
    public View cancelButton;
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    public int layoutRes = R.layout.alert_check;
    public boolean showCancelAd = false;

    public DialogCheck(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }

    /**
     * Stores the text so onCreate can apply it if the view is not inflated yet; once inflated, the
     * view is updated at once.
     */
    public final void setContentText(String text) {
        contentText = text;
        if (contentView != null)
            contentView.setText(text);
    }

    public final void setOkText(String text) {
        okText = text;
        if (okButton != null)
            okButton.setText(text);
    }

    public final void setTitleText(String text) {
        titleText = text;
        if (titleView != null)
            titleView.setText(text);
    }

    @Override
    public void onClick(View view) {
        // The listener is called before dismiss. btn_cans reports onCancle, btn_ok reports onDone,
        // and btn_cancle closes the dialog with no callback.
        if (view.getId() == R.id.btn_cans) {
            if (listener != null)
                listener.onCancle();
            dismiss();
        } else if (view.getId() == R.id.btn_ok) {
            if (listener != null)
                listener.onDone();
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
        okButton = findViewById(R.id.btn_ok);
        // titleView is not null-checked here, so a layout without text_title fails once titleText
        // is set.
        if (titleText != null)
            titleView.setText(titleText);
        if (contentText != null)
            contentView.setText(contentText);
        // An empty or null okText keeps the label the layout defines.
        if (!TextUtils.isEmpty(okText) && okButton != null)
            okButton.setText(okText);

        if (findViewById(R.id.btn_cans) != null)
            findViewById(R.id.btn_cans).setOnClickListener(this);
        if (findViewById(R.id.btn_ok) != null)
            findViewById(R.id.btn_ok).setOnClickListener(this);

        cancelButton = findViewById(R.id.btn_cans);
        if (findViewById(R.id.btn_cancle) != null)
            findViewById(R.id.btn_cancle).setOnClickListener(this);

        // The cancel button is only offered while reward ads are enabled
        if (cancelButton != null && showCancelAd) {
            // Only runs when showCancelAd is true, which only the Activity constructor sets;
            // dialogs built from a plain Context keep the layout's own visibility.
            if (PubApi.rewardAdOpen)
                cancelButton.setVisibility(View.VISIBLE);
            else
                cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void show() {
        DialogStyler.apply(this, context);
        super.show();
    }

    public interface CheckResultListener {
        void onDone();

        void onCancle();
    }

    /**
     * Uses a layout from the app's resources rather than the library default, and enables the
     * reward-ad rule for the cancel button.
     */
    public DialogCheck(Activity activity) {
        super(activity, R.style.Dialog_Fullscreen);
        this.context = activity;
        this.showCancelAd = true;
        layoutRes = com.document.cam.scanner.imagetotext.R.layout.df;
    }
}
