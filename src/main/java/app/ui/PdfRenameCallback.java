/*
 * Validates the first dialog input as the new PDF name. Names over 80 characters are cut to 80
 * with a long warning toast. An empty name shows a hint and keeps the dialog open; any other name
 * closes the dialog and becomes the activity's pdfName and title.
 */
package app.ui;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;

/**
 * Callback for renaming the PDF.
 */
public final class PdfRenameCallback implements DialogInputMore.InputConfirmListener {
    public final PDFPreviewRecycleActivity activity;
    public final DialogInputMore dialog;

    public PdfRenameCallback(PDFPreviewRecycleActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputs) {
        // Only index 0 is read, so the list must hold at least one String.
        String newName = (String) inputs.get(0);
        // For example, a 95-character name keeps its first 80 characters. Truncation runs before
        // the empty check, and a truncated name is never empty.
        if (newName.length() > 80) {
            newName = newName.substring(0, 80);
            Toast.makeText(activity, activity.getString(R.string.f3), Toast.LENGTH_LONG).show();
        }
        if (newName.equals("")) {
            Toast.makeText(activity, com.me.maccount.R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            activity.pdfName = newName;
            activity.titleView.setText(newName);
        }
    }
}
