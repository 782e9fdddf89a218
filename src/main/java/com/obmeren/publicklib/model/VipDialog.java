/*
 * Full-screen VIP prompt with a title, a message and up to three buttons; btn_ok and btn_ok2
 * report through DialogCheckDoneListner. Title, content and confirm text are stored by their
 * setters and applied in onCreate, so they can be set before show(). setCancelText and showCancel
 * only reach views that already exist. btn_ok calls onDone, btn_ok2 calls onCancle, and btn_cancle
 * only dismisses without notifying the listener.
 */
package com.obmeren.publicklib.model;

import app.document.ViewUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obmeren.publicklib.R;

public class VipDialog extends AlertDialog implements View.OnClickListener {

    public interface DialogCheckDoneListner {
        public void onDone();
        public void onCancle();
    }

    DialogCheckDoneListner listner = null;
    String title = null;
    String content = null;
    String sure = null;
    TextView textTitle, textContent;
    TextView textSure, textCancel;
    Context mContext;
    /**
     * Default layout, replaced by the two- and three-argument constructors. Any layout must
     * contain btn_ok and btn_cancle, which get listeners without a null check; btn_ok2 is
     * optional.
     */
    int layoutRes = R.layout.dialog_vip_tip;

    public VipDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        mContext = context;
    }

    public VipDialog(Context context, int layoutRes) {
        super(context, R.style.Dialog_Fullscreen);
        mContext = context;
        this.layoutRes = layoutRes;
    }
    public VipDialog(Context context, int layoutRes, boolean outSide) {
        super(context, R.style.Dialog_Fullscreen);
        mContext = context;
        this.layoutRes = layoutRes;
    }



    /**
     * Notifies the listener, if any, before dismissing; onDone follows the same order.
     */
    private void onCancle() {
        if (listner != null) {
            listner.onCancle();
        }
        dismiss();
    }

    private void onDone() {
        if (listner != null) {
            listner.onDone();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            onDone();

        } else if (v.getId() == R.id.btn_cancle) {
            dismiss();

        } else if (v.getId() == R.id.btn_ok2) {
            onCancle();
        }
    }

    /**
     * Inflates layoutRes with a null parent, then copies any stored title, content and non-empty
     * confirm text onto the views it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        setContentView(ViewUtils.inflateLayout(null, layoutRes, context));
        textTitle = findViewById(R.id.textview_title);
        textContent = findViewById(R.id.textview_msg);
        textSure = findViewById(R.id.btn_ok);
        textCancel = findViewById(R.id.btn_ok2);
        if (title != null) {
            textTitle.setText(title);
        }
        if (content != null) {
            textContent.setText(content);
        }
        if(!TextUtils.isEmpty(sure)) {
            if (textSure != null) {
                textSure.setText(sure);
            }
        }
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        if (textCancel != null) {
            textCancel.setOnClickListener(this);
        }
        if (findViewById(R.id.btn_cancle) != null) {
            findViewById(R.id.btn_cancle).setOnClickListener(this);
        }
    }

    /**
     * The text is not stored, so a call before onCreate has no effect.
     */
    public void setCancelText(String txt) {
        if (textCancel != null) {
            textCancel.setText(txt);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (textContent != null) {
            textContent.setText(content);
        }
    }

    public void setDoneListner(DialogCheckDoneListner listner) {
        this.listner = listner;
    }

    public void setSureTxt(String txt) {
        this.sure = txt;
        if (textSure != null) {
            textSure.setText(txt);
        }

    }

    public void setTitle(String title) {
        this.title = title;
        if (textTitle != null) {
            textTitle.setText(title);
        }
    }

    /**
     * Like setCancelText, this acts only once btn_ok2 has been found; GONE also removes the button
     * from the layout.
     */
    public void showCancel(boolean show) {
        if (textCancel != null) {
            textCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
