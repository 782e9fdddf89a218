/*
 * A full-screen dialog, built on a PubBaseMainActivity, that shows two option buttons, ih and ij,
 * with both routed to onClick. A separate button only dismisses it. When
 * AppConfig.isScannerPackage() is true, both options are hidden. onClick hands the tapped view's
 * id to the OnSelectListener and always dismisses, and show() widens the window to the device
 * width.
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

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import app.channel2.AppConfig;

public class DialogSelectWxType extends AlertDialog implements View.OnClickListener {
    public final Context context;
    /**
     * Optional, and it must be set before an option is tapped; without it a tap only closes the
     * dialog.
     */
    public OnSelectListener listener = null;

    public interface OnSelectListener {
        void onSelect(int i);
    }

    public DialogSelectWxType(PubBaseMainActivity baseActivity) {
        super(baseActivity, R.style.Dialog_Fullscreen);
        this.context = baseActivity;
    }

    @Override
    public void onClick(View view) {
        // The caller receives the raw view id, ih or ij, and the dialog closes even when no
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
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.de, this.context));
        // Outside touches cancel the dialog, and the root-layout touch listener below dismisses on
        // any touch a child has not consumed.
        setCanceledOnTouchOutside(true);
        ((RelativeLayout) findViewById(R.id.parent)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                DialogSelectWxType.this.dismiss();
                return true;
            }
        });
        TextView textView = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.a82);
        // The nb button closes the dialog without notifying the listener.
        findViewById(com.document.cam.scanner.imagetotext.R.id.nb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSelectWxType.this.dismiss();
            }
        });
        findViewById(com.document.cam.scanner.imagetotext.R.id.ij).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ih).setOnClickListener(this);
        // The early return leaves both options GONE. Otherwise both are set VISIBLE explicitly, so
        // the outcome does not depend on the layout's default visibility.
        if (AppConfig.isScannerPackage()) {
            findViewById(com.document.cam.scanner.imagetotext.R.id.ih).setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.ij).setVisibility(View.GONE);
            return;
        }
        findViewById(com.document.cam.scanner.imagetotext.R.id.ih).setVisibility(View.VISIBLE);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ij).setVisibility(View.VISIBLE);
    }

    @Override
    public final void show() {
        super.show();
        // After showing, the window width is set to PubDevice's device width and the other
        // attributes are kept.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = PubDevice.width(this.context);
        getWindow().setAttributes(attributes);
    }
}
