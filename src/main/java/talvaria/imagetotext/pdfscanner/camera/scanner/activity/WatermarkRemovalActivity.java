/*
 * Shows one processed scan image and lets the user share it, save it to the gallery or launch
 * another tool. onCreate reads a JSON list file named in the shared app-params map, takes its
 * "img" array or a "select_images" list that replaces it, and calls loadResultImage. That method
 * resolves the first image's path into resultPath. The share and save buttons both act on that
 * path.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.channel2.AppConfig;
import app.config.AdIds;
import app.document.FileUtils;
import app.document.ToolLauncher;
import app.document.ViewUtils;
import app.log.AppLog;
import statusbar.StatusBarUtil;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatermarkRemovalActivity extends BaseActivity implements View.OnClickListener {

    public String listPath , resultPath;
    public JSONObject listJson;
    public JSONArray imageNames ;
    public PhotoView photoView;
    public String tempPath = null;

    public WatermarkRemovalActivity() {
        new ArrayList<>();
    }

    /**
     * Colours both the status bar and the navigation bar with the theme's "color_toolbar_top"
     * colour.
     */
    @Override
    public final void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getThemeColor(this,"color_toolbar_top"));
        Window window = getWindow();
        window.setNavigationBarColor(ViewUtils.getThemeColor(this,"color_toolbar_top"));
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.cc);


        // Unlike the text screen, this ad load has no channel check or count limit.
        if (AppConfig.quanPinImage2Txt){
            CN_initAndLoadNewChaAd(AdIds.nativeAdId,true);
        }else{
            CN_initAndLoadNewChaAd(AdIds.splashAdId,true);
        }


        ((TextView) (this).findViewById(R.id.text_title)).setText(com.me.maccount.R.string.camera_type_77);
        tempPath = FileUtils.getTempPath("temp_text_create");
        listPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        String fileContent = FileUtils.readFile(listPath);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppLog.logObject(fileContent);
        try {
            // A missing or malformed list file falls back to an empty object. The
            // getJSONArray("img") call below then throws, the catch prints it, and no image is
            // loaded.
            listJson = new JSONObject(fileContent);
        } catch (Exception e) {
            e.printStackTrace();
            listJson = new JSONObject();
        }
        photoView = findViewById(com.document.cam.scanner.imagetotext.R.id.a55);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.jb).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j4).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.i8).setOnClickListener(this);

        try {
            imageNames = listJson.getJSONArray("img");
            // A non-null "select_images" list takes precedence over the file's "img" array, and
            // its entries become the image names.
            if (MainActivity.getAppParams(this).get("select_images") != null) {
                List<String> images = (List<String>) MainActivity.getAppParams(this).get("select_images");
                imageNames = new JSONArray();
                for (String path : images) {
                    imageNames.put(path);
                }
            }

            loadResultImage();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void loadResultImage() {
        // When the list file is the temporary one (string equality with tempPath), names resolve
        // against the temp folder; otherwise against the image folder.
        String basePath = FileUtils.getImagePath("");
        if (listPath.equals(tempPath)) {
            basePath = FileUtils.getTempPath("");
        }
        try {
            // Only the first name is used; with an empty array getString(0) throws, resultPath
            // stays unset and the view stays blank.
            String imgPath = basePath + "/" + imageNames.getString(0);
            resultPath = imgPath;
            // Prefer the edited image, then the cropped one, then the original
            if (new File(resultPath + "_edit").exists()) {
                // The suffix is appended to the full name: "a.jpg" becomes "a.jpg_edit" or
                // "a.jpg_crop".
                resultPath = resultPath + "_edit";
            } else if (new File(resultPath + "_crop").exists()) {
                resultPath = resultPath + "_crop";
            }
            Bitmap bitmap = FileUtils.loadBitmap(resultPath);
            photoView.setImageBitmap(bitmap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() ==  com.document.cam.scanner.imagetotext.R.id.jb) {
            // Sharing and saving are both gated by checkWatermarkRemoval and do nothing when it
            // returns false.
            if (!checkWatermarkRemoval()) {
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(resultPath);
            shareImage(list);
        } else if (v.getId() ==  com.document.cam.scanner.imagetotext.R.id.j4) {
            if (!checkWatermarkRemoval()) {
                return;
            }
            FileUtils.saveToGallery(mActivity, resultPath);
            Toast.makeText(mActivity, com.me.maccount.R.string.alert_succ, Toast.LENGTH_SHORT).show();
        } else if (v.getId() ==  com.document.cam.scanner.imagetotext.R.id.i8) {
            ToolBean bean = new ToolBean(getString( com.me.maccount.R.string.camera_type_77), 419, "tool55", "#FF625E", 100);
            // The tool is launched against PubBaseMainActivity.activity, not this screen. A login
            // request from the launcher shows the login dialog there too, and any exception is
            // only printed.
            ToolLauncher.launch(bean, PubBaseMainActivity.activity, new ToolLauncher.ToolLaunchCallback() {
                @Override
                public void onLoginRequired() {
                    try {
                        showLoginDialog(PubBaseMainActivity.activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // This screen finishes right after the launch call.
            finish();
        }
    }
}
