/*
 * A full-screen confirm dialog with a title, a message, an image and OK and cancel buttons, which
 * reports the choice through a ConfirmListener. Title and content can be set before the dialog is
 * created; onCreate inflates the layout, looks up the views and applies any values already stored.
 * setContent also updates the content view directly once it exists. Either button notifies the
 * listener, if one is set, and then dismisses the dialog.
 */
package com.view;

import app.document.ViewUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.me.maccount.R;

public class DialogHeadImage extends AlertDialog implements View.OnClickListener {

    public ConfirmListener listener = null;
    public TextView titleView,contentView;
    public ImageView imageView;
    /**
     * Read only in onCreate, so it must be set before the dialog is first created to take effect.
     */
    public String title = null;
    public String content = null;
    public Button okButton;

    public final int layoutId = R.layout.dialog_gongzhonghao;
    public final Context context;

    public DialogHeadImage(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }


    public interface ConfirmListener {
        void onDone();

        void onCancle();
    }


    public final void setContent(String content) {
        // Null or empty content is ignored and keeps the earlier value.
        if (!TextUtils.isEmpty(content)) {
        	// Turns each pair of characters backslash and n into a real line break, so the text
        	// a\nb written with a literal backslash is shown on two lines.
        	content = content.replace("\\n", "\n");
            this.content = content;
            if(contentView!=null)
                contentView.setText(content);
        }
    }
    @Override
    public void onClick(View v) {
        // In both branches the listener runs before dismiss; clicks on any other view do nothing.
        if (v.getId() == R.id.btn_cans) {
            if (listener != null) {
                listener.onCancle();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_ok) {
            if (listener != null) {
                listener.onDone();
            }
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are only looked up here, so until this runs contentView is null and setContent
        // just stores the text.
        View v = ViewUtils.inflate(null, layoutId, context);
        setContentView(v);
        titleView = findViewById(R.id.text_title);
        contentView = findViewById(R.id.text_content);
        imageView = findViewById(R.id.imageview);
        okButton = findViewById(R.id.btn_ok);
        if(title != null) {
            titleView.setText(title);
        }
        if(content != null){
            contentView.setText(content);
        }

        if(!TextUtils.isEmpty(null)) {
            if(okButton != null){
                okButton.setText(null);
            }
        }

        if(!TextUtils.isEmpty(null) && imageView != null){

            Glide.with(getContext()).load((String) null).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);

        }


        findViewById(R.id.btn_cans).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

}
