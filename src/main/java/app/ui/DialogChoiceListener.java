/*
 * Handles a tap in the page dialog. The tapped item index becomes the settings activity's
 * pageIndex, the labels are refreshed from it, and the dialog closes.
 */
package app.ui;

import android.content.DialogInterface;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;

	 public final class DialogChoiceListener implements DialogInterface.OnClickListener {
		 public final PDFSettingActivity activity;
		 public DialogChoiceListener(PDFSettingActivity activity){
			 this.activity=activity;
		 }
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			 final PDFSettingActivity settingActivity = activity;
			 final int pageIndex = which;
			 // which is the zero-based position of the tapped item.
			 settingActivity.pageIndex = pageIndex;
			 // 更新页面pdf数据
			 settingActivity.updateLabels();
			 settingActivity.pageDialog.dismiss();
		 }

	 }
