package app.ui;

import android.graphics.Bitmap;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import java.util.ArrayList;

/**
 * Renders every page of the PDF at path to a bitmap off the UI thread and saves each bitmap to its
 * own temp file.
 */
public final class PdfPageThread extends Thread {
  private final  PDFPreviewRecycleActivity activity;
  private final  String path;

  public PdfPageThread(PDFPreviewRecycleActivity activity, String path) {
    this.activity = activity;
    this.path = path;
  }

  @Override
    public void run() {
      PDFPreviewRecycleActivity activity = this.activity;
      ArrayList<String> pages = new ArrayList<>();
      final ArrayList<Bitmap> bitmaps = PdfUtils.renderPdfPages(this.path, new PdfUtils.ProgressListener() {
        @Override
        public void onProgress(int index, int total) {
        }
      });
      for (Bitmap bitmap : bitmaps) {
        String name = FileUtils.generateName();
        String path = FileUtils.getTempPath(name);
        FileUtils.saveBitmap(path, bitmap);
        pages.add(path);
        // The activity receives a snapshot of the pages saved so far, and a UI update is posted
        // after each saved page. The adapter is therefore set up again once per page.
        showPages(pages);
      }
      if (bitmaps.isEmpty()) {
        showPages(pages);
      }
    }

  /** Posts a snapshot of the pages saved so far to the activity, which sets its adapter up again. */
  private void showPages(ArrayList<String> pages) {
    final ArrayList<String> snapshot = new ArrayList<>(pages);
    activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.imagePaths = snapshot;
          activity.hiddenLoading();
          activity.setupAdapter();
        }
      });
  }
}
