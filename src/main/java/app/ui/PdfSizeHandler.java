/*
 * Runs on the finish message from PdfSizeCalcThread: it hides loading and shows a size picker
 * built from lists[0] in the order full, medium, small. Picking a size logs an event and calls
 * savePdf with the matching quality. The output goes to pdfName.pdf in the output folder.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogPdfSize;

import com.document.cam.scanner.imagetotext.R;

import java.util.List;

public final class PdfSizeHandler extends Handler {
    private final PDFPreviewRecycleActivity activity;
    private final List[] lists;

    public PdfSizeHandler(PDFPreviewRecycleActivity activity, List[] lists) {
        this.activity = activity;
        this.lists = lists;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        PDFPreviewRecycleActivity activity = this.activity;
        activity.hiddenLoading();
        // lists[0] is already set here because the thread fills it before sending the message this
        // handler is reacting to.
        DialogPdfSize dialog = new DialogPdfSize(activity, lists[0]);
        dialog.show();
        dialog.listener = new DialogPdfSize.PdfSizeListener() {
            @Override
            public void onSizeSelected(int sizeId) {
                // quality is passed to savePdf: normal 100, medium 60 and small 30. Unknown
                // ids fall back to 100. These match the 60% and 30% estimates shown in the dialog.
                int quality;
                if (sizeId == R.id.lx) {
                    activity.reportEvent("click_create_pdf_normal");
                    quality = 100;
                } else if (sizeId == R.id.ly) {
                    activity.reportEvent("click_create_pdf_medium");
                    quality = 60;
                } else if (sizeId == R.id.lz) {
                    activity.reportEvent("click_create_pdf_small");
                    quality = 30;
                } else {
                    quality = 100;
                }
                // For a pdfName of scan, the file is scan.pdf in the output folder.
                String path = FileUtils.getOutputPath(activity.pdfName + ".pdf");
                FileNameUtil.appendAndLog(new StringBuilder("startSavePdf pdfName: "), activity.pdfName);
                activity.savePdf(0, quality, path);
                // This event is logged after every save call, including calls for unknown ids.
                activity.reportEvent("click_create_pdf+.");
            }
        };
    }
}
