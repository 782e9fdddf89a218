/*
 * A full-screen dialog that offers file-type choices. onCreate inflates the layout and gives one
 * button a dismiss-only handler. It sends four option buttons to onClick and hides two of them
 * when AppConfig.isScannerPackage() is true. onClick passes the tapped view's resource id to the
 * caller's OnSelectListener and then closes the dialog, so the caller tells the options apart by
 * id alone. show() stretches the window to the device width once the dialog is on screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.document.ViewUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import app.channel2.AppConfig;

public class DialogSelectFileType extends AlertDialog implements View.OnClickListener {
    public final Context context;
    /**
     * Optional, and it must be set before the user taps an option; with no listener a tap only
     * dismisses the dialog.
     */
    public OnSelectListener listener = null;

    public interface OnSelectListener {
        void onSelect(int i);
    }

    public DialogSelectFileType(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The view id is the only data handed on, and the dialog dismisses whether or not a
        // listener is set.
        OnSelectListener onSelectListener = this.listener;
        if (onSelectListener != null) {
            onSelectListener.onSelect(view.getId());
        }
        dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.cx, this.context));
        // Touches outside the dialog close it. Below, any touch that reaches the full-screen root
        // layout without a child consuming it also dismisses the dialog, and returning true
        // consumes that touch.
        setCanceledOnTouchOutside(true);
        ((RelativeLayout) findViewById(R.id.parent)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                DialogSelectFileType.this.dismiss();
                return true;
            }
        });
        TextView textView = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.a82);
        // This button only closes the dialog and never reaches the listener.
        findViewById(com.document.cam.scanner.imagetotext.R.id.nb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSelectFileType.this.dismiss();
            }
        });
        findViewById(com.document.cam.scanner.imagetotext.R.id.ec).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.f3).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.l4).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.l6).setOnClickListener(this);
        // Only l4 and l6 depend on the package check; ec and f3 keep whatever visibility the
        // layout gives them.
        if (AppConfig.isScannerPackage()) {
            findViewById(com.document.cam.scanner.imagetotext.R.id.l4).setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.l6).setVisibility(View.GONE);
        } else {
            findViewById(com.document.cam.scanner.imagetotext.R.id.l4).setVisibility(View.VISIBLE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.l6).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void show() {
        super.show();
        // Only the width is replaced, with the device width from PubDevice; the other window
        // attributes are written back unchanged.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = PubDevice.width(this.context);
        getWindow().setAttributes(attributes);
    }
}
