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
			final ImageTransPreviewActivity outerThis = activity;
			try {
				// position indexes langArray, and that entry's "value" becomes the language before
				// reloading. A bad index or missing key throws JSONException here, leaving the
				// language unchanged.
				CrashReportHelper.language = outerThis.langArray.getJSONObject(position).getString("value");
				outerThis.loadLanguages();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
