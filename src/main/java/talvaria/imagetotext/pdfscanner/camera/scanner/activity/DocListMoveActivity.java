/*
 * Lets the user browse folders under the document root, pick a destination, and then move or copy
 * the items that MainActivity's app params list into it. onCreate reads the item list and copy
 * flag, wires the buttons and the list, and starts at the root. enterFolder and onBackPressed push
 * and pop pathStack, keeping currentPath equal to its last entry, and each reloads the list
 * through refreshList. A password-protected folder is not entered directly; a confirm dialog with
 * PasswordConfirmListener is shown instead. The confirm button in onClick processes every item
 * against currentPath and then closes the screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.NewFolderListener;
import app.ui.PasswordConfirmListener;
import app.document.FileUtils;
import app.document.SettingsStore;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;

import cloud.dalvetec.DocSyncManager;

import com.me.maccount.R;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocListMoveActivity extends BaseActivity implements View.OnClickListener {
	
	public String rootPath;
	public String currentPath;
	/**
	 * Folders visited so far, starting with the root; the last entry always equals currentPath
	 * while browsing.
	 */
	public ArrayList pathStack;
	public DocListReloadListView moveListView;
	public List<String> moveItems;
	public boolean isCopy;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(com.document.cam.scanner.imagetotext.R.layout.t);
		
		this.moveItems = (List<String>) MainActivity.getAppParams(this).get("move_item_list");
		// The flag is read as an Integer: 1 means copy, and any other value means move.
		this.isCopy = ((Integer) MainActivity.getAppParams(this).get("move_item_is_copy")) == 1;
		
		((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(isCopy ? R.string.copy_to_title : R.string.move_to_title);
		((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.hv)).setText(isCopy ? R.string.text_copy : R.string.text_move);
		
		findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
		findViewById(com.document.cam.scanner.imagetotext.R.id.g2).setOnClickListener(this);
		findViewById(com.document.cam.scanner.imagetotext.R.id.hv).setOnClickListener(this);
		
		moveListView = (DocListReloadListView) findViewById(com.document.cam.scanner.imagetotext.R.id.ys);
		moveListView.setIsMove(true);
		moveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (moveListView.items == null || moveListView.items.size() == 0) {
						return;
					}
					try {
						// The row id, not the position, is used as the index into items.
						JSONObject json = (JSONObject) moveListView.items.get((int) id);
						if (json.getInt("is_folder") == 1) {
							enterFolder(DocListMoveActivity.this, json.getString("path"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
			}
		});
		
		// Paths shown to the user are made relative by removing this root prefix.
		this.rootPath = FileUtils.getDocPath("");
		this.currentPath = rootPath;
		this.pathStack = new ArrayList<String>();
		this.pathStack.add(currentPath);
		refreshList();
	}
	public static void enterFolder(final DocListMoveActivity activity, final String folderPath) {
		// Every moved item is compared, so entering any of those exact paths is refused.
		if (activity.moveItems.contains(folderPath)) {
			Toast.makeText(activity, R.string.move_to_cant, Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty stored password marks the folder as unprotected.
		final String realPassword = SettingsStore.getPassword(activity, folderPath);
		// Every occurrence of the root prefix is removed, e.g. root "/docs" and folder "/docs/A"
		// give "/A"; the root itself gives "", which is shown as "/".
		String folderPathRe = folderPath.replace(activity.rootPath, "");
		if (folderPathRe.equals("")) {
			folderPathRe = "/";
		}
		if (!realPassword.equals("")) {
			// For a protected folder the stack and currentPath are not changed here; the dialog's
			// listener is given the folder path and the real password.
			DialogInputMore dialog = new DialogInputMore(activity);
			dialog.title = activity.getString(R.string.input_title_password_confirm);
			dialog.content = activity.getString(R.string.input_content_password_confirm).replace("%t", folderPathRe);
			dialog.addTypedItem(InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_password_confirm), "");
			dialog.callback = new PasswordConfirmListener(activity, realPassword, folderPath, dialog);
			dialog.show();
		}
		else {
			// The push comes before the path change so the top of the stack stays equal to
			// currentPath, which onBackPressed relies on when popping.
			activity.pathStack.add(folderPath);
			activity.currentPath = folderPath;
			activity.refreshList();
		}
	}

	public final void refreshList() {
		// Same root-stripping rule as in enterFolder, so the path label shows "/" at the root.
		String currentPathRe = currentPath.replace(rootPath, "");
		if (currentPathRe.equals("")) {
			currentPathRe = "/";
		}
		((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aab)).setText(currentPathRe);
		JSONArray items = FileUtils.listFolderJson(this, currentPath);
		// The list is cleared before refilling; if a JSONException stops the loop, the rows added
		// so far are still shown by refresh.
		moveListView.items.clear();
		try {
			for (int i = 0; i < items.length(); i++) {
				moveListView.items.add(items.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moveListView.refresh();
	}
	
	@Override
	public final void onBackPressed() {
		// With stack [root, root/A, root/A/B], back pops to root/A; at the root (one entry) it
		// leaves the activity.
		if (pathStack.size() > 1) {
			pathStack.remove(pathStack.size() - 1);
			currentPath = (String) pathStack.get(pathStack.size() - 1);
			refreshList();
		}
		else {
			super.onBackPressed();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
			onBackPressed();
		}
		
		if (v.getId() == com.document.cam.scanner.imagetotext.R.id.g2) {
			DialogInputMore dialog = new DialogInputMore(this);
			dialog.title = getString(R.string.input_title_new_folder);
			dialog.addTypedItem(0, getString(R.string.input_hint_new_folder), "");
			dialog.callback = new NewFolderListener(this, dialog);
			dialog.show();
		}
		
		if (v.getId() == com.document.cam.scanner.imagetotext.R.id.hv) {
			boolean failed = false;
			for (String itemPath : moveItems) {
				// When moving, items already in the destination are skipped. getParentPath is
				// compared with a trailing slash added. A copy into the same folder still goes
				// ahead under a new name.
				if (FileUtils.getParentPath(itemPath).equals(currentPath + "/") && !isCopy) {
					continue;
				}
				String itemName = FileUtils.getFileName(itemPath);
				int count = 1;
				// Suffixes build up rather than replace: "doc" becomes "doc_1", then "doc_1_2" if
				// that exists too.
				while (FileUtils.existsInDir(currentPath, itemName)) {
					itemName += "_" + count;
					count++;
				}
				// The password is read under the old path before any move, so it can be stored
				// again under the new path.
				String itemRealPassword = SettingsStore.getPassword(this, itemPath);
				String itemNewPath = currentPath + "/" + itemName;
				String content=FileUtils.readFileText(itemPath);
				// No local content when moving: point the synced document entries at the new path
				if(Objects.equals(content, "") && !isCopy){
					DocSyncManager syncManager = DocSyncManager.Holder.INSTANCE;
					String token = UserResultData.getToken();
					// Sync entries are matched by the relative form of the path, so old and new
					// paths are both converted with getPathRe.
					String pathRe = DocBean.getPathRe(itemPath);
					String newPathRe = DocBean.getPathRe(itemNewPath);
					List<DocBean> docList = syncManager.syncBean.docList;
					for (int j = 0; j < docList.size(); j++) {
						DocBean bean = docList.get(j);
						if (bean.filePath.equals(pathRe)) {
							bean.filePath = newPathRe;
						}
					}
					// The sync data is pushed once per item, after all of that item's entries are
					// updated.
					syncManager.pushSyncData(token);
				}
				// An empty content string makes new JSONObject throw. The exception is caught, so
				// nothing is written for that item and the copy is reported as failed.
				if (isCopy) {
					try {
						// The content is a JSON document whose "img" array holds image ids. Each
						// image gets a new id and its file is copied, along with any _edit, _crop
						// and _sj variant files that exist.
						JSONObject jsonImg = new JSONObject(content);
						JSONArray imgsOriginal = jsonImg.getJSONArray("img");
						JSONArray imgsCopy = new JSONArray();
						for (int j = 0; j < imgsOriginal.length(); j++) {
							String imgIdCopy = FileUtils.generateImageId();
							String imgPathCopy = FileUtils.getImageDir(imgIdCopy);
							String imgPathOriginal = FileUtils.getImageDir(imgsOriginal.getString(j));
							FileUtils.copyFile(imgPathOriginal, imgPathCopy);
							String imgPathOriginalEdit = imgPathOriginal + "_edit";
							String imgPathOriginalCrop = imgPathOriginal + "_crop";
							String imgPathOriginalSj = imgPathOriginal + "_sj";
							if (new File(imgPathOriginalEdit).exists()) {
								FileUtils.copyFile(imgPathOriginalEdit, imgPathCopy + "_edit");
							}
							if (new File(imgPathOriginalCrop).exists()) {
								FileUtils.copyFile(imgPathOriginalCrop, imgPathCopy + "_crop");
							}
							if (new File(imgPathOriginalSj).exists()) {
								FileUtils.copyFile(imgPathOriginalSj, imgPathCopy + "_sj");
							}
							imgsCopy.put(imgIdCopy);
						}
						// The copy gets its own image id list and a new document id, so it shares
						// no images with the original.
						jsonImg.put("img", imgsCopy);
						jsonImg.put("id", DocBean.getIdWithUserId(this));
						FileUtils.writeFileText(itemNewPath, jsonImg.toString());
						SettingsStore.savePassword(this, itemNewPath, itemRealPassword);
					} catch (JSONException e) {
						e.printStackTrace();
						failed = true;
					}
				} else {
					// After the move, the password is set on the new path and cleared on the old
					// one by saving "".
					FileUtils.moveFile(itemPath, itemNewPath);
					SettingsStore.savePassword(this, itemNewPath, itemRealPassword);
					SettingsStore.savePassword(this, itemPath, "");
					FileUtils.updateDocMeta(PubBaseApplication.instance,itemNewPath,content);
				}

			}
			// Success is reported only when no item hit a JSON error.
			Toast.makeText(this, failed ? R.string.save_fail : R.string.alert_succ, Toast.LENGTH_SHORT).show();
			// The screen closes whether or not any item failed.
			finish();
		}
	}

}
