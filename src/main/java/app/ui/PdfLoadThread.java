package app.ui;

import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * Looks up the PDF files on the device (MediaStore) off the UI thread: each one goes to the
 * callback as {path, name, selected} in obj, and a final message with what 1 tells it that the
 * search has ended.
 */
public final class PdfLoadThread extends Thread {
    public final DocListV4Activity activity;
    public final PdfLoadCallback callback;

    public PdfLoadThread(DocListV4Activity activity, PdfLoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        String selection = MediaStore.MediaColumns.DATA + " LIKE ?";
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    projection, selection, new String[]{"%.pdf"}, null);
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    JSONObject data = new JSONObject();
                    data.put("path", path);
                    data.put("name", FileUtils.getFileName(path));
                    data.put("selected", 0);
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = data;
                    callback.sendMessage(msg);
                }
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        callback.sendEmptyMessage(1);
    }
}
