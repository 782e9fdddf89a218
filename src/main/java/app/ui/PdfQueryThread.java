/*
 * Scans the external MediaStore files for documents matching the activity's fileExt and streams
 * each hit to the handler as a JSON entry. Every file goes out as message 0, with extra copies
 * sent as 1 or 2 when its path contains "WeiXin" or "qq". Message 100 follows the loop, including
 * when the query returns null.
 */
package app.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.document.FileUtils;
import app.log.AppLog;

    public final class PdfQueryThread extends Thread {
        public final PdfSelectInterfaceActivity activity;
        public final Handler handler;

        public PdfQueryThread(final PdfSelectInterfaceActivity activity, final Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }

        @Override
        public void run() {
            final String[] columns = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATA};
            final PdfSelectInterfaceActivity selectActivity = activity;
            // docx, xlsx and pptx also match the older three-letter extensions; any other value
            // matches only itself, for example "pdf" gives (_data LIKE '%.pdf').
            String sql = "";
            if (selectActivity.fileExt.equals("docx")) {
                sql = "(_data LIKE '%.docx' OR _data LIKE '%.doc')";
            } else if (selectActivity.fileExt.equals("xlsx")) {
                sql = "(_data LIKE '%.xlsx' OR _data LIKE '%.xls')";
            } else if (selectActivity.fileExt.equals("pptx")) {
                sql = "(_data LIKE '%.pptx' OR _data LIKE '%.ppt')";
            } else {
                // 单引号转义，避免拼接进查询条件时破坏 SQL
                sql = Utils.appendTwo(new StringBuilder("(_data LIKE '%."), selectActivity.fileExt.replace("'", "''"), "')");
            }
            AppLog.logObject("sql: " + sql);
            // SQLite's LIKE ignores ASCII case by default, so "report.PDF" also matches; the
            // pattern anchors only the end of the path.
            final Cursor cursor = selectActivity.getContentResolver().query(MediaStore.Files.getContentUri("external"), columns, sql, null, null);
            // The DATA column index is looked up once, before iterating; the 0 fallback is never
            // read, because the loop needs a non-null cursor.
            final int idx = cursor != null ? cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA) : 0;
            if (cursor != null) {
                System.out.println("CURSOR IS NOT NULL");
                while (cursor.moveToNext()) {
                    final String path = cursor.getString(idx);
                    System.out.println("CURSOR IS : " + path);
                    final JSONObject entry = new JSONObject();
                    try {
                        entry.put("path", path);
                        entry.put("name", FileUtils.getFileName(path));
                        entry.put("selected", 0);
                        final Message msg = new Message();
                        msg.what = 0;
                        msg.obj = entry;
                        handler.sendMessage(msg);
                        System.out.println("CURSOR PATH:" + path);
                        if (path.matches("(.*)" + "WeiXin" + "(.*)")) {
                            final Message msgWechat = new Message();
                            msgWechat.what = 1;
                            // The copies are rebuilt from the entry's JSON text, so messages 1 and
                            // 2 each carry their own JSONObject rather than the one sent as
                            // message 0.
                            msgWechat.obj = new JSONObject(entry.toString());
                            handler.sendMessage(msgWechat);
                        }
                        // The substring checks are case-sensitive and independent of each other,
                        // so one path can produce messages 0, 1 and 2.
                        if (path.matches("(.*)" + "qq" + "(.*)")) {
                            final Message msgQQ = new Message();
                            msgQQ.what = 2;
                            msgQQ.obj = new JSONObject(entry.toString());
                            handler.sendMessage(msgQQ);
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            } else {
                System.out.println("CURSOR IS NULL");
            }
            // Sent after both the cursor loop and the null branch, so 100 is the last message
            // unless an unchecked exception escapes earlier.
            handler.sendEmptyMessage(100);
        }
    }
