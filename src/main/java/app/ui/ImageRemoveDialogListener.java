package app.ui;

import app.document.FileUtils;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles confirmation of removing the current image. Images come from the saved document's "img"
 * array when addedImagePaths is empty, otherwise from addedImagePaths.
 */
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
			final ImageListActivity outerThis = activity;
			try {
				// No freshly added images, so the removal edits the document's stored "img" list.
				if(outerThis.addedImagePaths.isEmpty()){
					AppLog.logObject("removeImageRunaaaa");
					JSONArray oldImages = outerThis.docJson.getJSONArray("img");
					// 只有一个文件，直接删除整个doc，返回
					if(oldImages.length()<=1){
						// 删除原始路径下的img文件夹和配置文件
						String cacheImgPath = outerThis.docPath;
						// With one image or none left, removing it means deleting the whole
						// document's cache and config, then leaving the page.
						FileUtils.delImgCacheFile(cacheImgPath, FileUtils.getImgCachePath(cacheImgPath));
						// finish此页面
						outerThis.finish();
					}else {
					// 有多个文件，删除对应的记录
					JSONArray newImages = new JSONArray();
					// Rebuilds the array without the pager's current index. For example, with 3
					// images and page 1 showing, entries 0 and 2 are kept.
					for (int i = 0; i < oldImages.length(); i++) {  
						String result = oldImages.getString(i);
						if(i!=outerThis.imagePager.getCurrentItem()){
							newImages.put(result);
						}
					} 
					// 更新内容
					outerThis.docJson.put("img",newImages);
					// 更新配置文件
					FileUtils.saveDocJson(outerThis.docPath, outerThis.docJson);
					// 刷新列表
					outerThis.reloadImages(false);
					}
				}else{
					AppLog.logObject("removeImageRun22222");
					// The path is read before remove() below, because it is needed afterwards to
					// find and delete the files.
					String oldFile = outerThis.addedImagePaths.get(outerThis.imagePager.getCurrentItem());
					int current = outerThis.imagePager.getCurrentItem();
					// Removing the last item moves currentPage back one so it stays in range. For
					// example, with size 4 and current 3, currentPage drops by one.
					if(current==outerThis.addedImagePaths.size()-1){
						// 调整
						outerThis.currentPage = outerThis.currentPage-1;
					}
					// 删除文件
					outerThis.addedImagePaths.remove(current);
					final String origImagePath=FileUtils.getOriginalPath(oldFile);
					FileUtils.deleteFile(origImagePath);
					FileUtils.deleteCacheFiles(origImagePath);
					// Once the list is empty, the document is deleted unless the intent has an
					// "is_replace" extra; the page closes either way.
					if(outerThis.addedImagePaths.isEmpty()){
						AppLog.logObject("removeImageRun33333");
						if(outerThis.getIntent().getStringExtra("is_replace")==null) {
							FileUtils.deleteDoc(outerThis.docPath);
						}
						outerThis.finish();
					}else{
						outerThis.reloadImages(false);
					}
					// 现有结束，然后判断是否为空，为空，则删除doc并返回上一页；
					// 不为空，则重载
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		
	}
