/*
 * Prepares the screen that stitches several images into one long image. It takes the image path
 * list from the intent; if that is empty, it reads the JSON list file named by the open_list_path
 * app param. It then sets the title and posts an ImageLongLoader to fill the emptied container.
 * Rename opens a prefilled input dialog answered by TitleInputCallback. Each of the two save
 * buttons first passes checkVip, then shows loading and starts an ImageLongSaveThread that reports
 * to an ImageLongResultHandler; the two buttons differ only in that handler's flag.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ImageLongLoader;
import app.ui.TitleInputCallback;
import app.ui.ImageLongResultHandler;
import ui.ImageLongSaveThread;

import app.document.ToastUtils;
import app.document.FileUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.obmeren.publicklib.PubBaseApplication;
import com.yalantis.ucrop.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理多张图片合成一张长图
 */
public class ImageLongActivity2 extends BaseActivity implements View.OnClickListener {

    public ArrayList<String> imagePaths;
    public TextView titleView;
    public LinearLayout imageContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.ao);
        imagePaths = getIntent().getStringArrayListExtra("image_list");
        // The list file is read only when the intent gave no paths and the open_list_path param is
        // set.
        if ((imagePaths == null || imagePaths.size() == 0) && MainActivity.getAppParams(this).get("open_list_path") != null) {
            String cameraFilePath = FileUtils.getDirectoryPath("camera_file");
            final String openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
            final String content = FileUtils.readFileContent(openListPath);
            String dirName = FileUtils.getDataDirPath("");
            // Images sit in the data directory, unless the list file is the camera_file path, in
            // which case the base directory is used.
            if (openListPath.equals(cameraFilePath)) {
                dirName = FileUtils.getDirectoryPath("");
            }
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray imgArray = jsonObject.getJSONArray("img");
                // For each name in "img", an "_edit" sibling is preferred, then a "_crop" sibling,
                // then the plain path; e.g. with only a.jpg_crop present, dir/a.jpg_crop is used.
                for (int i = 0; i < imgArray.length(); i++) {
                    String imgName = imgArray.getString(i);
                    String imgPath = dirName + '/' + imgName;
                    String editPath = imgPath + "_edit";
                    if (!new File(editPath).exists()) {
                        editPath = imgPath + "_crop";
                        if (new File(editPath).exists()) {
                            imgPath = editPath;
                        }
                    } else {
                        imgPath = editPath;
                    }
                    if (imagePaths == null) {
                        imagePaths = new ArrayList<>();
                    }
                    imagePaths.add(imgPath);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs before any view lookup, so an empty result shows the load error and finishes
        // without binding views.
        if (imagePaths == null || imagePaths.size() == 0) {
            ToastUtils.showToastRes(R.string.load_error, mActivity);
            finish();
            return;
        }
        titleView = findViewById(R.id.text_title);

        imageContainer = findViewById(com.document.cam.scanner.imagetotext.R.id.a7s);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ie).setOnClickListener(this);
        findViewById(com.me.maccount.R.id.btn_done).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j4).setOnClickListener(this);
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(name)) {
            // The default title is the new-file string followed by the local time in yyyy-MM-dd
            // HH:mm:ss form.
            name = PubBaseApplication.instance.getString(com.me.maccount.R.string.image_new_file) + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        titleView.setText(name);
        imageContainer.removeAllViews();
        // Posting queues the loader on the container's message queue, so it runs after onCreate
        // returns and works on the cleared container.
        imageContainer.post(new ImageLongLoader(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Back goes through onBackPressed, so any back handling in the activity chain still
            // applies.
            onBackPressed();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.ie) {
            DialogInputMore inputMore = new DialogInputMore(this);
            inputMore.title = getString(com.me.maccount.R.string.text_rename);
            // The single field is prefilled with the current title text.
            inputMore.addItem(getString(com.me.maccount.R.string.input_hint_file_name), ((TextView) findViewById(R.id.text_title)).getText().toString());
            inputMore.callback = new TitleInputCallback(this, inputMore);
            inputMore.show();
        }
        if (v.getId() == com.me.maccount.R.id.btn_done) {
            if (!checkVip()) {
                return;
            }
            // The flag passed here is false; the other save button passes true, and otherwise both
            // paths are identical.
            ImageLongResultHandler handler = new ImageLongResultHandler(this, false);
            showLoading();
            new ImageLongSaveThread(this, handler).start();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j4) {
            if (!checkVip()) {
                return;
            }
            ImageLongResultHandler handler = new ImageLongResultHandler(this, true);
            showLoading();
            new ImageLongSaveThread(this, handler).start();
        }
    }

}
