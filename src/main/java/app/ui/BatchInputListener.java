/*
 * Takes the text typed into an input dialog as a target directory and saves the held items there
 * on a background ImageListSaveThread, with isCopy passed along to choose its mode. The dialog is
 * dismissed and the activity's loading indicator is shown before the thread starts, and the thread
 * gets a LoadingHandler2 bound to the same activity.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import java.util.ArrayList;
import java.util.List;

public final class BatchInputListener implements DialogInputMore.InputsListener {
    public final boolean isCopy;
    public final List items;
    public final DocListActivity activity;
    public final DialogInputMore dialog;

    public BatchInputListener(DocListActivity activity, DialogInputMore dialog, List items, boolean isCopy) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
        this.isCopy = isCopy;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputs) {
        // Only the first input is read, so the dialog must have at least one field.
        String targetDir = (String) inputs.get(0);
        this.dialog.dismiss();
        DocListActivity activity = this.activity;
        activity.showLoading();
        LoadingHandler2 handler = new LoadingHandler2(activity);

        new ImageListSaveThread(this.items, this.isCopy, targetDir, handler).start();
    }
}
