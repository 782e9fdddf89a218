/*
 * Handles the reply to one upload in a batch of file conversions started from the PDF selection
 * screen. Every call, success or failure, raises the activity's shared uploadCount. A reply with
 * status 200 appends a waiting entry, keyed by the server's data value, to the stored convert
 * list. Once the whole batch is counted, PdfConvertDoneTask is posted to the UI thread at most
 * once, and only if some call of the batch queued an entry.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.Toast;

import app.document.FileUtils;
import app.document.SettingsStore;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import com.me.maccount.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PdfConvertCallback implements Callback {
    public final PdfSelectInterfaceActivity activity;
    /**
     * One list is shared by all callbacks of a batch. Its size is the number of calls expected,
     * and its identity is the key in QUEUED.
     */
    private final List files;
    private final String extension;
    private final String fileName;
    private final DateFormat dateFormat;
    /** The batches (their shared files list) in which a conversion was queued. */
    private static final Set<List> QUEUED = Collections.newSetFromMap(new IdentityHashMap<List, Boolean>());

    public PdfConvertCallback(PdfSelectInterfaceActivity activity, List files,
            String fileName, String extension, SimpleDateFormat dateFormat) {
        this.activity = activity;
        this.files = files;
        this.fileName = fileName;
        this.extension = extension;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppLog.logObject("getFile onFailure: " + e.getMessage());
        // Failures count toward the batch too, so a batch with failed uploads still ends its
        // loading.
        countCall();
        finishIfLast(false);
    }

    /** Counts this call toward the batch; the last one hides the loading. */
    private void countCall() {
        boolean last;
        // Raising and comparing the count under the activity's lock means exactly one thread sees
        // the final count.
        synchronized (activity) {
            activity.uploadCount++;
            last = activity.uploadCount == files.size();
        }
        if (last) {
            activity.hiddenLoading();
        }
    }

    /**
     * Called when this call's work is over. Once the whole batch is counted, the done dialog is
     * shown once, and only when some call of the batch queued a conversion.
     */
    private void finishIfLast(boolean queued) {
        boolean show;
        // Marking and reading the count inside one block makes remove return true for only one
        // caller. Example: three files where only the second succeeds. Whichever block runs last,
        // with the count at 3 and the mark present, posts the task; every other block sees a lower
        // count or no mark.
        synchronized (QUEUED) {
            if (queued) {
                QUEUED.add(files);
            }
            int count;
            synchronized (activity) {
                count = activity.uploadCount;
            }
            show = count == files.size() && QUEUED.remove(files);
        }
        if (show) {
            activity.runOnUiThread(new PdfConvertDoneTask(this));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        PdfSelectInterfaceActivity act = activity;
        countCall();
        // When isSuccessful() is false, nothing is stored; the call was already counted.
        if (!response.isSuccessful()) {
            response.close();
            finishIfLast(false);
            return;
        }
        try {
            // string() reads the body. Text that is not JSON goes to the catch, which still
            // finishes this call.
            JSONObject json = new JSONObject(response.body().string());
            AppLog.logObject("result :" + json);
            if (json.getInt("status") != 200) {
                if (json.has("message")) {
                    String message = json.getString("message");
                    act.runOnUiThread(() -> Toast.makeText(act, message, Toast.LENGTH_SHORT).show());
                }
                finishIfLast(false);
                return;
            }
            // The output name is the lower-cased file name. For appType 6, 7 or 8, everything from
            // the first dot is replaced, so report.v2.docx becomes report.pdf. Otherwise .pdf is
            // swapped for the extension, or the extension is appended, so scan.pdf with docx
            // becomes scan.docx. An empty name stays empty.
            String baseName = FileUtils.getFileName(fileName).toLowerCase();
            if (act.appType == 6 || act.appType == 7 || act.appType == 8) {
                if (!TextUtils.isEmpty(baseName)) {
                    if (baseName.contains(".")) {
                        baseName = baseName.substring(0, baseName.indexOf("."));
                    }
                    baseName = baseName + ".pdf";
                }
            } else if (!TextUtils.isEmpty(baseName)) {
                if (baseName.contains(".pdf")) {
                    baseName = baseName.replace(".pdf", "." + extension);
                } else {
                    baseName = baseName + "." + extension;
                }
            }
            // The class lock serializes reading, appending to and saving the stored list, so two
            // parallel calls cannot both read the old list and lose an entry.
            synchronized (PdfConvertCallback.class) {
                JSONArray list = SettingsStore.getConvertList(act);
                Date today = new Date();
                JSONObject item = new JSONObject();
                item.put("img", "");
                item.put("path", FileUtils.getPathByName(baseName));
                item.put("title", act.getString(R.string.str_converting) + baseName);
                item.put("type", 7);
                item.put("type_string", extension.toUpperCase());
                item.put("date", dateFormat.format(today));
                item.put("date_create", today.getTime());
                item.put("date_edit", today.getTime());
                item.put("count", 0);
                item.put("is_folder", 0);
                item.put("tag", new JSONArray());
                item.put("selected", 0);
                // If data is missing, getString throws before list.put, so nothing is saved and
                // the catch finishes the call.
                item.put("convert_key", json.getString("data"));
                item.put("convert_status", "W");
                list.put(item);
                SettingsStore.saveString(act, "pdf_convert_list", list.toString());
            }
            finishIfLast(true);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            AppLog.logObject("getFile error: " + e.toString());
            finishIfLast(false);
        }
    }
}
