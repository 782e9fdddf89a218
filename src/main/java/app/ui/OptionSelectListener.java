/*
 * Applies a language picked from the anchored list. The "value" of the JSON object at the chosen
 * position becomes the global CrashReportHelper.language, and then the preview activity reloads
 * its languages.
 */
package app.ui;

import org.json.JSONException;

import app.config.CrashReportHelper;
import app.dialog.AnchoredListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

public final class OptionSelectListener implements AnchoredListDialog.ItemSelectListener {
		public final ImageTransPreviewActivity activity;
		public OptionSelectListener(ImageTransPreviewActivity activity){
			this.activity=activity;
		}
		@Override
		public void onSelect(int position) {
			final ImageTransPreviewActivity previewActivity = activity;
			try {
				CrashReportHelper.language = previewActivity.langArray.getJSONObject(position).getString("value");
				previewActivity.loadLanguages();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
