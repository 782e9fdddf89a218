/*
 * A full-screen dialog with two payment buttons. Each tap records a pay type on the host activity,
 * clears the stored pay result and asks the activity to start payment. The host field must be set
 * before any button is tapped.
 */
package com.module.zjz;

import app.document.SpUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 支付选择对话框
 */
public class ZjzPayDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Assigned by the activity right after construction; onClick uses it without a null check.
     */
    public ZjzSaveActivity.PayHost host;

    public ZjzPayDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjz_alert_pay_method);
        // Outside taps are ignored, so the dialog stays open until payment succeeds and the
        // activity dismisses it, or until it is cancelled.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_ali).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ali) {
            // The ali button maps to pay type 1 and the wx button to 2. The result key is reset to
            // NO_PAY_CODE first, so onResume does not act on an earlier success or failure.
            host.activity.curPayType = 1;
            int value = ZjzSaveActivity.NO_PAY_CODE;
            SpUtils.getInstance(host.activity).putInt2(value, "zjz_pay_result");
            host.activity.zjzStartPay();
        } else if (v.getId() == R.id.btn_wx) {
            host.activity.curPayType = 2;
            int value = ZjzSaveActivity.NO_PAY_CODE;
            SpUtils.getInstance(host.activity).putInt2(value, "zjz_pay_result");
            host.activity.zjzStartPay();
        }
    }
}
