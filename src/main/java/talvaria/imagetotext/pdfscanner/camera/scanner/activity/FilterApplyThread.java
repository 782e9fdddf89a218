/*
 * Runs in the background and deletes temporary files for the items at the given indexes, or for
 * every item when the list is null. It then replaces the document's "filter" entry with an empty
 * object, rewrites the document file, and sends message 0 to the handler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ScrollHandler;
import app.document.FileUtils;

import android.os.Handler;

import java.util.List;

import org.json.JSONObject;

/**
 * 清除滤镜后台线程：删除所选（为空时全部）图片的临时文件，并重置文档的滤镜记录。
 */
public final class FilterApplyThread extends Thread {

    public final ImageListActivity activity;
    /**
     * Integer positions into activity.imageItems; null selects every item.
     */
    public final List selectedIndexes;

    public final Handler handler;

    public FilterApplyThread(ImageListActivity activity, List selectedIndexes, ScrollHandler handler) {
        this.activity = activity;
        this.selectedIndexes = selectedIndexes;
        this.handler = handler;
    }

    @Override
    public final void run() {
        super.run();
        try {
            // An empty list deletes no files, but the filter record below is still cleared.
            if (selectedIndexes != null) {
                for (Integer index : (List<Integer>) selectedIndexes) {
                    ImageListActivity.ImageItem item = (ImageListActivity.ImageItem) activity.imageItems.get(index);
                    ImageListActivity.deleteTempFile(item);
                }
            } else {
                ImageListActivity.deleteAllTempFiles(activity);
            }
            
            activity.docJson.put("filter", new JSONObject());
            FileUtils.writeJsonToFile(activity.docPath, activity.docJson.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 通知界面处理完成
        handler.sendEmptyMessage(0);
    }
}
