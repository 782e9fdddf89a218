/*
 * A two-button dialog for sharing text. onCreate inflates its layout and routes gb and gc to
 * onClick, which calls the matching ShareTextListener method and then dismisses. It sets no
 * outside-touch handling and no window width of its own.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.document.ViewUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.yalantis.ucrop.R;

public class DialogShareText extends AlertDialog implements View.OnClickListener {
    public final Context context;
    /**
     * Optional; without it either button only dismisses the dialog.
     */
    public ShareTextListener listener = null;

    public interface ShareTextListener {
        void onOptionOne();

        void onOptionTwo();
    }

    public DialogShareText(BaseActivity baseActivity) {
        super(baseActivity, R.style.Dialog_Fullscreen);
        this.context = baseActivity;
    }

    @Override
    public void onClick(View view) {
        // The ids map crosswise: gb triggers onOptionTwo and gc triggers onOptionOne. Any other
        // view sent here only dismisses.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.gb && this.listener != null) {
            this.listener.onOptionTwo();
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.gc && this.listener != null) {
            this.listener.onOptionOne();
        }
        dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.db, this.context));
        TextView textView = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aae);
        TextView textView2 = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aaf);
        findViewById(com.document.cam.scanner.imagetotext.R.id.gb).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.gc).setOnClickListener(this);
    }
}
