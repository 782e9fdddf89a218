/*
 * The print framework calls onLayout first, then onWrite with a descriptor to fill. onWrite
 * streams the file unchanged, so the requested page ranges play no part. A finished write always
 * reports the whole document.
 */
package app.document;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a finished PDF file to the print framework: the layout reports one document of unknown
 * page count named after the file, and the write copies the file's bytes into the printer's
 * descriptor.
 */
public class PdfPrintAdapter extends PrintDocumentAdapter {
    public final Context context;
    /**
     * Checked to be a regular file in onLayout and opened again in onWrite.
     */
    public final String path;

    public PdfPrintAdapter(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // A cancelled layout answers only with onLayoutCancelled and returns.
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // A null path, or a path that is not a regular file, fails the layout with this message
        // instead of reaching the write.
        if (path == null || !new File(path).isFile()) {
            callback.onLayoutFailed("file not found");
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(path).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // The second argument tells the framework whether the content changed: true only when the
        // attributes differ (e.g. another paper size), which prompts a new write.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(path);
            out = new FileOutputStream(destination.getFileDescriptor());
            // The file is copied in 16 KiB chunks; read returns -1 at end of file, which ends the
            // loop.
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                // Cancellation is checked before each chunk, so a stop mid-file reports cancelled
                // with partial output; finally still closes both streams.
                if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buffer, 0, read);
            }
            // ALL_PAGES because the whole file was copied, whatever the pages argument asked for.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file at open time arrives here as FileNotFoundException and fails the
            // write.
            callback.onWriteFailed(e.getMessage());
        } finally {
            // Runs on every exit, including the cancel return, so neither the file nor the
            // descriptor stream stays open.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
