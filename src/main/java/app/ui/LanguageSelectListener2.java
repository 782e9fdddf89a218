/*
 * Turns a picked list row into a language value. It reads the value field of the JSON object at
 * that position in the activity's languageList, stores it in the static
 * CrashReportHelper.language, and asks the activity to apply it through updateLanguage.
 */
package app.ui;

import app.config.CrashReportHelper;
import app.dialog.AnchoredListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

import org.json.JSONException;

/**
 * Lớp xử lý khi người dùng chọn một ngôn ngữ từ danh sách
 */
public final class LanguageSelectListener2 implements AnchoredListDialog.ItemSelectListener {
    public final ImageToTextActivity activity;
    
    public LanguageSelectListener2(ImageToTextActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSelect(int position) {
        try {
            // If the row is missing or has no value, the JSONException skips both the assignment
            // and updateLanguage, so the previous language stays.
            CrashReportHelper.language = activity.languageList.getJSONObject(position).getString("value");
            activity.updateLanguage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
