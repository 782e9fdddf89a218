/*
 * Listens to a VipDialog for PDFPreviewRecycleActivity: onDone does nothing, while onCancle saves
 * the PDF through saveInternalPdf.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import com.obmeren.publicklib.model.VipDialog;

public final class VipDialogListener implements VipDialog.DialogCheckDoneListner {
  private final  PDFPreviewRecycleActivity activity;

  public VipDialogListener(PDFPreviewRecycleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDone() {
    
  }

  @Override
  public void onCancle() {
      PDFPreviewRecycleActivity activity = this.activity;
      // Cancelling the dialog is what starts the save.
      activity.saveInternalPdf();

  }
}
