/*
 * Starts a PDF export when the first popup item is chosen; every other position is ignored.
 */
package app.ui;

import app.dialog.ListPopupDialog;
import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;

public final class PdfExportSelectListener implements ListPopupDialog.ItemSelectListener {
			public final PDFReaderActivity activity;
			public PdfExportSelectListener(PDFReaderActivity activity){
				this.activity=activity;
			}

			@Override
			public void onSelect(int position) {
				// pdf
				if(position==0){
					com.itextpdf.text.Rectangle pageSize = PDFReaderActivity.pageRect;
					final PDFReaderActivity reader = activity;
					String filePath = FileUtils.getOutputPath(reader.pdfName + ".pdf");
					// While isExporting is set, a tap does nothing. The flag is raised here before
					// the loading view shows and the thread starts.
					if(!reader.isExporting){
						reader.isExporting=true;
						reader.showLoading();
						// The handler and the thread get the same output path, built from pdfName
						// plus ".pdf".
						PdfSaveResultHandler handler = new PdfSaveResultHandler(reader, 2, filePath);
						PdfExportThread2 exportThread = new PdfExportThread2(reader, filePath,handler);
						exportThread.start();
					}
				}
			}
		}
