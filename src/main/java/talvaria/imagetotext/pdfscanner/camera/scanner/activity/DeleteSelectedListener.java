/*
 * Removes each path returned by getCurrentImagePaths from the document's "img" array. For every
 * removed page it deletes the temp image and any "_edit" image. When no pages remain the whole
 * document is deleted; otherwise the reduced JSON is saved. The activity's list is reloaded in
 * both cases. The work is done on a copy parsed from the adapter's JSON text.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;

import com.obmeren.publicklib.dialog.DialogCheck;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除选中图片的确认弹窗回调。
 */
public final class DeleteSelectedListener implements DialogCheck.CheckResultListener {

    public final ImageListTwo activity;

    public DeleteSelectedListener(ImageListTwo activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        int initialIdx = ImageListTwo.defaultPosition;
        List<String> toDeletePaths = activity.getCurrentImagePaths();
        
        try {
            // Parsing the string form gives a separate object, so the adapter's own JSON is
            // untouched if an exception stops the loop partway.
            JSONObject rootJson = new JSONObject(activity.adapter.jsonData.toString());
            JSONArray imgArray = rootJson.getJSONArray("img");
            
            JSONArray newImgArray = new JSONArray();
            
            // 删除选中图片及其编辑图，未选中的保留到新数组
            for (int i = 0; i < imgArray.length(); i++) {
                boolean isMatch = false;
                // Each entry is compared with every selected path. For example, img ["a","b","c"]
                // with selection ["b"] leaves ["a","c"]. A path selected twice has its files
                // deleted twice, but its entry is still dropped only once.
                for (String tempImg : toDeletePaths) {
                    if (tempImg.equals(imgArray.getString(i))) {
                        String cropImgPath = FileUtils.getTempImagePath(tempImg);
                        FileUtils.deleteFile(cropImgPath);
                        
                        String editImgPath = FileUtils.getTempImagePath(tempImg + "_edit");
                        File editFile = new File(editImgPath);
                        // The "_edit" image exists only for pages that were edited, so it is
                        // deleted only when present.
                        if (editFile.exists()) {
                            editFile.delete();
                        }
                        isMatch = true;
                    }
                }
                if (!isMatch) {
                    newImgArray.put(imgArray.getString(i));
                }
            }
            
            rootJson.put("img", newImgArray);
            
            // An empty selection leaves the array unchanged, so the document is saved again rather
            // than deleted.
            if (newImgArray.length() == 0) {
                // 没有图片剩下时删除整个文档
                FileUtils.deleteDocFile(activity.openListPath);
            } else {
                FileUtils.saveDocJson(activity.openListPath, rootJson);
            }
            
            // On a JSONException this reload is skipped and nothing is saved or deleted.
            activity.loadImageList();
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCancle() {
    }
}
