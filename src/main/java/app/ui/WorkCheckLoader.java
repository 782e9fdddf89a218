/*
 * Loads the check screen. It reads the "img" array and the optional "text" object from the
 * activity's JSON, and uses select_images from the app parameters instead of "img" when present.
 * It then inflates one scalable view per image into contentLayout and calls loadWorkCheckData. A
 * JSON error is only logged and skips the remaining steps.
 */
package app.ui;

import android.os.Build;
import android.view.LayoutInflater;

import androidx.annotation.RequiresApi;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivityOld;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScalableViewContainer;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.WorkCheckView;

import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WorkCheckLoader implements Runnable {
		public final WorkCheckActivityOld activity;
		public WorkCheckLoader(WorkCheckActivityOld activity){this.activity= activity;}
		@RequiresApi(api = Build.VERSION_CODES.M)
		@Override
		public void run() {
			final WorkCheckActivityOld act = activity;
			try {
				// 1. 获取json中的数据
				act.fileNames = act.jsonData.getJSONArray("img");
				// A missing "text" entry becomes an empty object, so itemsJson is set either way.
				if(act.jsonData.has("text")){
					act.itemsJson =act.jsonData.getJSONObject("text");
				} else {
					act.itemsJson = new JSONObject();
				}
				// 从app参数中取列表项
				if(MainActivity.getAppParams(act).get("select_images")!=null){
					// 重定义filenames
					List<String> selectFiles = (List<String>)MainActivity.getAppParams(act).get("select_images");
					act.fileNames = new JSONArray();
					for(String selFile:selectFiles){
						act.fileNames.put(selFile);
					}
				}
				// 2. 显示列表
				for(int i=0; i<act.fileNames.length();i++){
					// scalableContainer and checkView are overwritten on each pass, so after the
					// loop they refer to the views for the last image.
					act.scalableContainer = (ScalableViewContainer)LayoutInflater.from(act).inflate(R.layout.i3, null);
					act.checkView = act.scalableContainer.findViewById(R.id.sd);
					act.checkView.setOnItemClickListener(new WorkCheckView.OnItemClickListener() {
						});
					act.contentLayout.addView(act.scalableContainer);
				}
				act.loadWorkCheckData();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
