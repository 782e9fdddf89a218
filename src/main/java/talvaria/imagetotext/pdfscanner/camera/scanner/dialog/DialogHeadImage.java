/*
 * Shows a dialog with a title, a message, an image and cancel and confirm buttons. Title and
 * message text set before the first show are applied in onCreate. Confirm asks AppInfo to open an
 * official account page from the listener's activity. It picks that activity itself or its
 * mActivity field, depending on showBack. show applies shared styling before the dialog is
 * displayed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.document.AppInfo;
import app.document.ViewUtils;
import app.ui.HeadImageDialogListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.yalantis.ucrop.R;

public class DialogHeadImage extends AlertDialog implements View.OnClickListener {

    public final Context context;
    public HeadImageCallback listener = null;
    /**
     * Fixed to one layout in the constructor; onCreate inflates it and expects the ids it looks
     * up.
     */
    public final int layoutId;
    /**
     * Read only in onCreate, so a change after the first show is not displayed.
     */
    public String titleText = null;
    public String contentText = null;
    public TextView titleView;
    public TextView contentView;
    public ImageView imageView;
    public Button okButton;

    public interface HeadImageCallback {
    }

    public DialogHeadImage(Activity activity) {
        super(activity, R.style.Dialog_Fullscreen);
        this.layoutId = R.layout.dialog_gongzhonghao;
        this.context = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cans) {
            dismiss();
        } else if (view.getId() == R.id.btn_ok) {
            // Any listener set must be a HeadImageDialogListener because of the cast; with none,
            // confirm only dismisses.
            if (this.listener != null) {
                MyActivity myActivity = ((HeadImageDialogListener) this.listener).activity;
                // When showBack is false, the activity's mActivity field is passed instead of the
                // activity itself.
                AppInfo.openOfficialAccount(!myActivity.showBack ? myActivity.mActivity : myActivity);
            }
            dismiss();
        }
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewUtils.inflate(null, this.layoutId, this.context));
        this.titleView = (TextView) findViewById(R.id.text_title);
        this.contentView = (TextView) findViewById(R.id.text_content);
        this.imageView = (ImageView) findViewById(R.id.imageview);
        this.okButton = (Button) findViewById(R.id.btn_ok);
        if (this.titleText != null) {
            this.titleView.setText(this.titleText);
        }
        if (this.contentText != null) {
            this.contentView.setText(this.contentText);
        }
        if (!TextUtils.isEmpty(null) && this.okButton != null) {
            this.okButton.setText(null);
        }
        if (!TextUtils.isEmpty(null) && this.imageView != null) {
            RequestCreator request = Picasso.get().load((String) null);
            request.placeholder(com.me.maccount.R.drawable.gongzhonghao_head);
            request.into(this.imageView);
        }
        findViewById(R.id.btn_cans).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public final void show() {
        // Styling runs before super.show(), which creates the dialog on its first show and so
        // triggers onCreate.
        app.core.DialogStyler.applyStyle(this, this.context);
        super.show();
    }
}
