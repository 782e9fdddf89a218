/*
 * Renames the document behind the image list after the rename dialog is confirmed. The first input
 * is checked: it must not be empty and must not clash with another name in the parent folder. The
 * path is then renamed on disk if it changed. Finally the title view, docPath and the global
 * open_list_path are pointed at the new path.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import app.document.FileUtils;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

public final class RenameFileListener implements DialogInputMore.InputConfirmListener {
		public final ImageListActivity activity;
		public final String originalPath;
		public final File file;
		public final DialogInputMore dialog;
		public RenameFileListener(ImageListActivity activity,String originalPath,File file,DialogInputMore dialog){
			this.activity=activity;
			this.originalPath = originalPath;
			this.file=file;
			this.dialog=dialog;
		}
		@Override
		public void onInputsConfirmed(ArrayList inputs) { // 点击确定后所执行的方法
			String newName;
			// With no inputs, the dialog stays open and nothing changes.
			if (inputs.isEmpty()) {
				return;
			}
			final String newFileName = (String)inputs.get(0);
			// 获取重命名
			final String filePath = FileUtils.getParentPath(originalPath);
			final String filePathNew = FileNameUtil.buildPath(filePath, newFileName);
			newName = newFileName;
			final ImageListActivity listActivity = activity;
			final File currentFile = file;
			// 本地重命名
			// 校验当前文件名名称：
			if (newName.equals("")) {
				// 不合法的文件名
				Toast.makeText(listActivity, currentFile.isDirectory()?R.string.input_hint_new_folder:R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
				return;
			}
			// A clash is reported only when the new path differs from the current one. Submitting
			// the current name therefore passes, and it simply closes the dialog with the success
			// toast.
			if(FileUtils.fileExists(filePath, newName)&&!filePathNew.equals(originalPath)){
				Toast.makeText(listActivity, currentFile.isDirectory()?R.string.input_exists_new_folder:R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
				return;
			}
			// 重命名
			if (!filePathNew.equals(originalPath)) {
				FileUtils.renameFile(originalPath, filePathNew);
			}
			// 成功后操作，
			Toast.makeText(listActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			TextView filePathView = activity.findViewById(com.yalantis.ucrop.R.id.text_title);
			// 修改text_title的值
			filePathView.setText(newFileName);
			// Both docPath and the app-wide open_list_path are updated, so later lookups use the
			// renamed location.
			listActivity.docPath = filePathNew;
			// 更新全局参数
			MainActivity.getAppParams(activity).put("open_list_path", filePathNew);
			AppLog.logObject("test4:"+filePathNew);
		}

	}
