/*
 * Shows a styled dialog with a single text field from layout d1 and two buttons, fi and fg; only
 * fi closes the dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.core.DialogStyler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.document.cam.scanner.imagetotext.R;

public class DialogInput extends AlertDialog implements View.OnClickListener {
    public EditText input;

    protected DialogInput(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fi) {
            dismiss();
        } else if (v.getId() == R.id.fg) {
            String s = input.getText().toString();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d1);
        // input is bound only here, so it stays null until the dialog has been created.
        input = findViewById(R.id.v4);
        findViewById(R.id.fi).setOnClickListener(this);
        findViewById(R.id.fg).setOnClickListener(this);
    }

    @Override
    public final void show() {
        // Style is applied with no context. The placeholder EditText keeps the window able to take
        // keyboard input before onCreate sets the real layout.
        DialogStyler.applyStyle(this, null);
        setView(new EditText(getContext()));
        super.show();
    }
}
