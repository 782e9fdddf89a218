/*
 * Uses the text from the first field of an input dialog as the PDF's name in the reader screen.
 * Empty input keeps the dialog open and shows a hint toast. Any other text closes the dialog, is
 * stored in pdfName and is shown as the title.
 */
package app.ui;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

public final class PdfRenameCallback2 implements DialogInputMore.OnInputConfirmListener {

    public final PDFReaderActivity activity;
    public final DialogInputMore dialog;

    public PdfRenameCallback2(PDFReaderActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputs) {
        String input = (String) inputs.get(0);
        // Only the exact empty string is rejected; text made only of spaces is accepted.
        if (input.equals("")) {
            Toast.makeText(activity, R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            activity.pdfName = input;
            activity.titleView.setText(input);
        }
    }
}
