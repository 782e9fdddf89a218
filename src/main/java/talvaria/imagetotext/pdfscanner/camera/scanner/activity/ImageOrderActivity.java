/*
 * Reads the image names of an open document from the JSON file stored under "open_list_path" in
 * the MainActivity app params, or takes them from "image_clip_list" when that is non-empty. It
 * resolves each name to a file and shows the images in a three-column grid that can be reordered
 * by dragging. Clicking the f_ view reads the adapter's order back. Without a clip list, the
 * parsed JSON's "img" array is replaced and written to the same file; otherwise the names go back
 * to the caller. onCreate fills the fields that onClick relies on.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.document.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragSortAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import statusbar.StatusBarUtil;
import util.AdLog;

public class ImageOrderActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public DragSortAdapter adapter;
    public String openListPath;
    /**
     * Parsed JSON from openListPath; onClick replaces only its "img" entry before writing it back,
     * so other keys survive the save.
     */
    public JSONObject imageJson;
    public String cameraFile = null;
    /**
     * Never null after onCreate; when non-empty it supplies the names shown and makes the confirm
     * click return them in an extra instead of saving the file.
     */
    public List<String> clipList;


    /**
     * Builds the adapter, grid and drag helper on the first call; later calls only swap the
     * adapter's list and redraw, so the helper is attached once.
     */
    public final void showImageList(ArrayList<ImageBean> imageList) {
        hiddenLoading();
        if (adapter == null) {
            adapter = new DragSortAdapter(mActivity, imageList);
            int position = 0;
            new AdLog();
            // Keeps the first fully visible item from any existing layout manager so the new grid
            // opens at the same place; with none the grid starts at 0.
            if (recyclerView.getLayoutManager() != null)
                position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.scrollToPosition(position);
            recyclerView.setAdapter(adapter);

            // The callback is given the adapter, so drag gestures act on the same list that
            // onClick later reads back.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);

        } else {
            adapter.context = mActivity;
            adapter.imageList = imageList;
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public final void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }


        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.f_) {
            JSONArray array = new JSONArray();
            ArrayList<String> imageList = new ArrayList<>();
            List<ImageBean> images = adapter.imageList;
            try {
                for (ImageBean info : images) {
                    array.put(info.name);
                    imageList.add(info.name);
                }

                // An empty clip list means the whole document was reordered: e.g. names a, b, c
                // dragged to c, a, b store ["c","a","b"] as "img" and overwrite the file.
                if (clipList.isEmpty()){
                    setResult(RESULT_OK);
                    imageJson.put("img", array);
                    FileUtils.writeJsonFile(openListPath, imageJson);
                }else{
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("addImageList", imageList);
                    setResult(RESULT_OK, intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a JSONException, so the activity closes whatever the outcome.
            finish();

        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.document.cam.scanner.imagetotext.R.layout.ar);
        cameraFile = FileUtils.getCameraPath("camera_file");

        openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        recyclerView = findViewById(com.me.maccount.R.id.rec);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.f_).setOnClickListener(this);

        if (MainActivity.getAppParams(this).get("image_clip_list") != null) {
            clipList = (List<String>) MainActivity.getAppParams(this).get("image_clip_list");
        }else{
            clipList = new ArrayList<>();
        }

        String content = FileUtils.readFileText(openListPath);
        try {

            imageJson = new JSONObject(content);
            String fileDir = FileUtils.getDefaultPath("");
            // Images of the camera list live under the camera directory; all others under the
            // default directory.
            if (openListPath.equals(cameraFile)) {
                fileDir = FileUtils.getCameraPath("");
            }
            JSONArray imageList = imageJson.getJSONArray("img");

            // An empty "img" array in the file closes the activity at once, even when a clip list
            // was supplied.
            if (imageList.length() == 0) {
                finish();
                return;
            }

            if (!clipList .isEmpty()){
                imageList = new JSONArray();
                for (String img:clipList){
                    imageList.put(img);
                }
            }
            ArrayList<ImageBean> listData = new ArrayList<>();
            for (int i = 0; i < imageList.length(); i++) {
                String name = imageList.getString(i);
                // Prefers name + "_temp" when that file exists, then the path
                // FileUtils.getOriginalPath derives, else the plain path.
                String imagePath = fileDir + "/" + name;
                String tempPath = imagePath + "_temp";
                File candidate = new File(tempPath);
                if (candidate.exists())
                    imagePath = tempPath;
                else {
                    candidate = new File(FileUtils.getOriginalPath(imagePath));
                    if (candidate.exists())
                        imagePath = FileUtils.getOriginalPath(imagePath);
                }
                // The third argument is the 1-based position as text, e.g. index 0 gives "1".
                ImageBean bean = new ImageBean(name, imagePath, (i + 1) + "");
                listData.add(bean);

            }

            showImageList(listData);

        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }

    }
}
