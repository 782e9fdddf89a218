/*
 * Deletes the image shown in the list activity's pager once the user confirms. When
 * addedImagePaths is empty, it edits and saves the document's JSON "img" array, or removes the
 * whole document if at most one image remains. Otherwise it drops the entry from addedImagePaths
 * and deletes its files, and finishes the activity if none are left.
 */
package app.ui;

import app.document.FileUtils;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImageRemoveDialogListener implements DialogCheck.CheckResultListener {
	public final ImageListActivity activity;
	public ImageRemoveDialogListener(ImageListActivity activity){
		this.activity=activity;
	}

		@Override
		public void onCancle() {
			
		}

		@Override
		public void onDone() {
			final ImageListActivity listActivity = activity;
			try {
				if(listActivity.addedImagePaths.isEmpty()){
					AppLog.logObject("removeImageRunaaaa");
					JSONArray oldImages = listActivity.docJson.getJSONArray("img");
					// 只有一个文件，直接删除整个doc，返回
					if(oldImages.length()<=1){
						// 删除原始路径下的img文件夹和配置文件
						String cacheImgPath = listActivity.docPath;
						FileUtils.delImgCacheFile(cacheImgPath, FileUtils.getImgCachePath(cacheImgPath));
						// finish此页面
						listActivity.finish();
					}else {
					// 有多个文件，删除对应的记录
					JSONArray newImages = new JSONArray();
					// Copies every entry except the one at the pager's current position. With
					// three images and item 1 shown, entries 0 and 2 remain, in order.
					for (int i = 0; i < oldImages.length(); i++) {  
						String result = oldImages.getString(i);
						if(i!=listActivity.imagePager.getCurrentItem()){
							newImages.put(result);
						}
					} 
					// 更新内容
					listActivity.docJson.put("img",newImages);
					// 更新配置文件
					FileUtils.saveDocJson(listActivity.docPath, listActivity.docJson);
					// 刷新列表
					listActivity.reloadImages(false);
					}
				}else{
					AppLog.logObject("removeImageRun22222");
					String oldFile = listActivity.addedImagePaths.get(listActivity.imagePager.getCurrentItem());
					int current = listActivity.imagePager.getCurrentItem();
					// Removing the last entry steps currentPage back by one. With 3 paths and
					// index 2 removed, 2 paths remain and currentPage drops by one.
					if(current==listActivity.addedImagePaths.size()-1){
						// 调整
						listActivity.currentPage = listActivity.currentPage-1;
					}
					// 删除文件
					listActivity.addedImagePaths.remove(current);
					final String origImagePath=FileUtils.getOriginalPath(oldFile);
					FileUtils.deleteFile(origImagePath);
					FileUtils.deleteCacheFiles(origImagePath);
					if(listActivity.addedImagePaths.isEmpty()){
						AppLog.logObject("removeImageRun33333");
						// The document is deleted only when the activity was not opened with an
						// is_replace extra. The screen closes either way.
						if(listActivity.getIntent().getStringExtra("is_replace")==null) {
							FileUtils.deleteDoc(listActivity.docPath);
						}
						listActivity.finish();
					}else{
						listActivity.reloadImages(false);
					}
					// 现有结束，然后判断是否为空，为空，则删除doc并返回上一页；
					// 不为空，则重载
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		
	}
