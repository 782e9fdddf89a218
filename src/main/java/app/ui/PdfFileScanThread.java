/*
 * Queries the MediaStore external files table on a background thread for rows whose _data path
 * ends in .pdf, and posts each as a JSON object with path, file name and selected 0 to the
 * handler. A final empty message with what set to 1 follows every completed scan, even when the
 * query returns null, and PdfListHandler treats it as the end of loading.
 */
package app.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans external storage for PDF files and posts each one to the handler,
 * followed by an empty message with what == 1 when done.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class PdfFileScanThread extends Thread {

    public final DocListV2Activity activity;
    public final Handler handler;

    public PdfFileScanThread(DocListV2Activity activity, PdfListHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        String[][] columns = new String[][]{
                {"_id", "mime_type", "_size", "date_modified", "_data"}
        };
        String selection = "(_data LIKE '%.pdf')";
        ContentResolver contentResolver = activity.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), columns[0], selection, null, null);
        int col = 0;
        if (cursor != null) {
            // If the cursor lacks _data, getColumnIndexOrThrow throws and the thread stops before
            // the final message is sent.
            col = cursor.getColumnIndexOrThrow("_data");
        }

        while(cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(col);
            System.out.println("CURSOR IS : " + path);
            JSONObject data = new JSONObject();

            try {
                data.put("path", path);
                data.put("name", FileUtils.getFileName(path));
                data.put("selected", 0);

                Message message = new Message();
                message.obj = data;
                // Each row message keeps the default what of 0, which tells it apart from the
                // closing what == 1.
                handler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        handler.sendEmptyMessage(1);
    }
}
