/*
 * Renames the file or folder behind the single-image screen after the rename dialog is confirmed.
 * The first input is checked for being empty or clashing with an existing name in the parent
 * folder. The path is renamed on disk only when it changed. Then the screen's title, openListPath
 * and the global open_list_path take the new value.
 */
package app.ui;

import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOnlyOneV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

public final class RenameImageListener implements DialogInputMore.InputConfirmListener {
			public final ImageOnlyOneV2Activity activity;
			public final String originalPath;
			public final File file;
			public final DialogInputMore dialog;
			public RenameImageListener(ImageOnlyOneV2Activity activity,String originalPath,File file,DialogInputMore dialog){
				this.activity=activity;
				this.originalPath=originalPath;
				this.file=file;
				this.dialog=dialog;
			}
			@Override
			public void onInputsConfirmed(ArrayList inputs) { // 点击确定后所执行的方法
				String newName;
				// Expects the dialog to pass at least one input; the first one is the new name.
				final String newFileName = (String)inputs.get(0);
				// 获取重命名
				final String filePath = FileUtils.getParentPath(originalPath);
				final String filePathNew = FileNameUtil.buildPath(filePath, newFileName);
				newName = newFileName;
				final ImageOnlyOneV2Activity imageActivity = activity;
				final File currentFile = file;
				// 本地重命名
				// 校验当前文件名名称：
				if (newName.equals("")) {
					// 不合法的文件名
					Toast.makeText(imageActivity, currentFile.isDirectory()?R.string.input_hint_new_folder:R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
					return;
				}
				// An existing name is rejected only when it points to a different path, so
				// confirming the current name passes.
				if(FileUtils.fileExists(filePath, newName)&&!filePathNew.equals(originalPath)){
					Toast.makeText(imageActivity, currentFile.isDirectory()?R.string.input_exists_new_folder:R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
					return;
				}
				// 重命名
				if (!filePathNew.equals(originalPath)) {
					FileUtils.renameFile(originalPath, filePathNew);
				}
				// 成功后操作，
				Toast.makeText(imageActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				imageActivity.title.setText(newFileName);
				imageActivity.openListPath = filePathNew;
				// 更新全局参数
				MainActivity.getAppParams(activity).put("open_list_path", filePathNew);
			}
		}
