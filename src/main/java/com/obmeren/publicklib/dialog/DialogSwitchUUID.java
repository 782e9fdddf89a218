/*
 * Confirms a switch to another account and, on OK, applies the login response held by the listener
 * to its activity. Before applying it, OK stores the "don't remind" checkbox state. After applying
 * it, OK binds the oid and refreshes the host's user view and switches, in that order, so the
 * screen shows the new account. Cancel and the other close button only dismiss.
 */
package com.obmeren.publicklib.dialog;

import app.ui.UuidSwitchListener;

import app.document.ViewUtils;
import app.document.SpUtils;

import app.core.DialogStyler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.R;
import com.obmeren.publicklib.model.UserResultData;

/**
 * Confirms switching accounts. OK applies the login response held by the host, so the listener
 * must be a UuidSwitchListener or the casts throw.
 */
public class DialogSwitchUUID extends AlertDialog implements View.OnClickListener {

    public final Context context;
    public Button okButton;
    /**
     * Read without a null check when OK is tapped, so the layout must contain cb_not_remind.
     */
    public CheckBox notRemindCheckBox;
    public SwitchUUIDListener listener = null;
    public final int layoutRes = R.layout.alert_switch_uuid;

    public DialogSwitchUUID(Activity activity) {
        super(activity, R.style.Dialog_Fullscreen);
        this.context = activity;
    }

    @Override
    public void onClick(View view) {
        // btn_cans and btn_cancle behave the same: they close the dialog with no listener call and
        // save nothing.
        if (view.getId() == R.id.btn_cans) {
            dismiss();
        } else if (view.getId() == R.id.btn_ok) {
            if (listener != null) {
                // The checkbox state is saved under "_key_not_remind_switch_uuid_" before the
                // login result is applied, so it stays recorded even if a later step throws.
                SpUtils.getInstance(((UuidSwitchListener) listener).activity.mActivity).putBoolean("_key_not_remind_switch_uuid_", notRemindCheckBox.isChecked());
                UserResultData.handLoginResult(((UuidSwitchListener) listener).activity.mActivity, ((UuidSwitchListener) listener).responseJson);

                // Runs after handLoginResult so the oid is bound for the account that was just
                // applied; the two refresh calls come last so they read the new state.
                UUIDUtil.getAndBindOid(((UuidSwitchListener) listener).activity.mActivity);
                ((UuidSwitchListener) listener).activity.refreshUserView();
                ((UuidSwitchListener) listener).activity.refreshSwitches();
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
        TextView titleView = findViewById(R.id.text_title);
        TextView contentView = findViewById(R.id.text_content);
        okButton = findViewById(R.id.btn_ok);
        notRemindCheckBox = findViewById(R.id.cb_not_remind);

        if (!TextUtils.isEmpty(null) && okButton != null)
            okButton.setText(null);

        if (findViewById(R.id.btn_cans) != null)
            findViewById(R.id.btn_cans).setOnClickListener(this);
        if (findViewById(R.id.btn_ok) != null)
            findViewById(R.id.btn_ok).setOnClickListener(this);

        Button cancelButton = findViewById(R.id.btn_cans);
        if (findViewById(R.id.btn_cancle) != null)
            findViewById(R.id.btn_cancle).setOnClickListener(this);


    }

    @Override
    public final void show() {
        DialogStyler.apply(this, context);
        super.show();
    }

    /**
     * Has no methods; onClick casts the listener to UuidSwitchListener to reach the activity and
     * responseJson.
     */
    public interface SwitchUUIDListener {

    }

}
