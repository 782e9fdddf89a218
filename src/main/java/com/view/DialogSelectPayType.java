/*
 * A full-screen dialog for choosing a payment method, which hands the id of the tapped button to a
 * PayTypeListener and then closes. onCreate inflates the layout and makes the dialog close on
 * outside touches, on any touch that reaches the root RelativeLayout and on the close button,
 * while the two payment buttons route to onClick. show resizes the window to the device width
 * after it is displayed.
 */
package com.view;

import app.document.ViewUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;

/**
 * 选择充值方式
 */

public class DialogSelectPayType extends AlertDialog implements View.OnClickListener {

    public PayTypeListener listener = null;

    public interface PayTypeListener{
        void onSelect(int viewId);
    }

    public final Context context;
    public DialogSelectPayType(Context context) {
        super(context,R.style.Dialog_Fullscreen);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = ViewUtils.inflate(null, R.layout.alert_pay_type, context);
        setContentView(v);
        setCanceledOnTouchOutside(true);

        RelativeLayout parent = findViewById(R.id.parent);
        // Returning true consumes the touch, and any touch that reaches the parent closes the
        // dialog.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        final TextView selectedTv = findViewById(R.id.selected_tv);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_ali).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(listener!=null){
            // The caller tells the payment methods apart by view id, either R.id.btn_wx or
            // R.id.btn_ali; with no listener the dialog simply closes.
            listener.onSelect(v.getId());
        }
        dismiss();
    }



    @Override
    public final void show() {
        super.show();
        // Changed after super.show() so that the width is applied to the window that is being
        // shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = PubDevice.width(context);
        getWindow().setAttributes(lp);
    }

}
