/*
 * Applies a language picked in a list dialog. The "value" string of the entry at the chosen index
 * in langArray becomes the global CrashReportHelper.language, and the activity then reloads its
 * label. An index with no usable entry is logged and changes nothing.
 */
package app.ui;

import app.config.CrashReportHelper;
import app.dialog.AnchoredListDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountPreviewActivity;

import org.json.JSONException;

public final class ImageCountSelectListener implements AnchoredListDialog.ItemSelectListener {
    public final ImageCountPreviewActivity activity;

    public ImageCountSelectListener(ImageCountPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int index) {
        try {
            CrashReportHelper.language = activity.langArray.getJSONObject(index).getString("value");
            activity.loadLanguageLabel();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
