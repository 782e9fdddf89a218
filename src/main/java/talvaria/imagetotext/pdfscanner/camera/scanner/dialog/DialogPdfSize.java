/*
 * Shows a full-screen chooser with three checkboxes labelled from the first three options. The
 * boxes' change listeners keep them mutually exclusive, so at most one stays checked. On confirm,
 * the checked box's view id (not a position) goes to the listener and the dialog closes; cancel
 * closes without a call.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.ui.SizeSelectCallback;

import app.document.ViewUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.List;

public class DialogPdfSize extends AlertDialog implements View.OnClickListener {

    public PdfSizeListener listener;

    public CheckBox firstCheck;
    public CheckBox secondCheck;
    public CheckBox thirdCheck;
    public final Context context;
    /**
     * Labels for the three rows. onCreate reads indices 0 to 2, so the list needs at least three
     * entries.
     */
    public final List<String> options;

    public DialogPdfSize(PDFPreviewRecycleActivity context, List options) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cans) {
            dismiss();
        }
        if (v.getId() == R.id.btn_ok) {
            // With nothing checked, no callback fires but the dialog still closes. PdfSizeListener
            // extends SizeSelectCallback, so the cast succeeds for any listener of the declared
            // type.
            if (listener != null) {
                if (firstCheck.isChecked()) {
                    ((SizeSelectCallback) listener).onSizeSelected(firstCheck.getId());

                } else if (secondCheck.isChecked()) {
                    ((SizeSelectCallback) listener).onSizeSelected(secondCheck.getId());

                } else if (thirdCheck.isChecked()) {
                    ((SizeSelectCallback) listener).onSizeSelected(thirdCheck.getId());

                }
            }
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.d8, context));
        // Tapping outside closes the chooser the same way cancel does.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_cans).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        firstCheck = findViewById(com.document.cam.scanner.imagetotext.R.id.lx);
        secondCheck = findViewById(com.document.cam.scanner.imagetotext.R.id.ly);
        thirdCheck = findViewById(com.document.cam.scanner.imagetotext.R.id.lz);
        TextView firstTit = findViewById(com.document.cam.scanner.imagetotext.R.id.ad2);
        TextView secondTit = findViewById(com.document.cam.scanner.imagetotext.R.id.ad3);
        TextView thirdTit = findViewById(com.document.cam.scanner.imagetotext.R.id.ad4);
        firstTit.setText(options.get(0));
        secondTit.setText(options.get(1));
        thirdTit.setText(options.get(2));
        // Checking one box unchecks the other two. Unchecking never cascades, because these
        // listeners act only when isChecked is true, so the user can leave all three empty.
        firstCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                secondCheck.setChecked(false);
                thirdCheck.setChecked(false);
            }
        });
        secondCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                firstCheck.setChecked(false);
                thirdCheck.setChecked(false);
            }
        });
        thirdCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                secondCheck.setChecked(false);
                firstCheck.setChecked(false);
            }
        });
    }

    @Override
    public final void show() {
        // Once shown, the window is stretched to the device's full width and height.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = PubDevice.width(context);
        int height = PubDevice.height(context);
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Named listener type for this dialog; it adds nothing to SizeSelectCallback.
     */
    public interface PdfSizeListener extends SizeSelectCallback {
    }
}
