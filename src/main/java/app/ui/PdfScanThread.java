/*
 * Queries the external MediaStore files table on a background thread for every entry whose data
 * path ends in .pdf. Each hit goes to the list handler as its own message, carrying a JSONObject
 * with the path, its file name and a selected flag of 0. After the cursor is exhausted, a final
 * empty message with what set to 1 marks the end. If the query returns null, only that end message
 * is sent.
 */
package app.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线程：扫描外部存储中的所有 PDF 文件
 * 功能：遍历 MediaStore 中扩展名为 .pdf 的文件，
 *       构建 JSONObject（包含 path、name、selected 字段），
 *       逐个通过 handler 发送，结束后发送空消息 1。
 */
public final class PdfScanThread extends Thread {

    public final DocListV5Activity activity;
    public final Handler handler;
    public PdfScanThread(DocListV5Activity documentListV5Activity, DocListUpdateHandler docListUpdateHandler) {
        super();
        this.activity = documentListV5Activity;
        this.handler = docListUpdateHandler;
    }

    @Override
    public final void run() {
        String[] projection = {"_id", "mime_type", "_size", "date_modified", "_data"};
        ContentResolver contentResolver = activity.getContentResolver();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // SQLite's LIKE ignores ASCII case, so names ending in .PDF match as well, and the leading
        // % accepts any prefix.
        String whereClause = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf')";
        Cursor cursor = contentResolver.query(contentUri, projection, whereClause, null, null);
        int columnIndex = 0;
        if (cursor != null) {
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        }
        if (cursor != null) {
            for (; cursor.moveToNext(); ) {
                String pdfPath = cursor.getString(columnIndex);
                System.out.println("CURSOR IS : " + pdfPath);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("path", pdfPath);
                    jsonObject.put("name", FileUtils.getFileName(pdfPath));
                    jsonObject.put("selected", 0);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        // This is sent even when the cursor was null, so the handler gets the end signal in every
        // case.
        handler.sendEmptyMessage(1);
    }
}
