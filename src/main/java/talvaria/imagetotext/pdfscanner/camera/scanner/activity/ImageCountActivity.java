/*
 * Shows one stored image in a counting paint view, together with its saved count boxes rescaled to
 * the display. onCreate reads open_list_path, select_images and image_clip_list from
 * MainActivity.getAppParams, parses the list file's JSON for type, image names and count_data,
 * then picks which file variant to load and decodes it. showCountedImage reads the countData
 * field, so it can run only after onCreate has parsed the JSON. Clicks switch the paint view
 * between modes 1 and 2, and the view's count listener keeps the count label current.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.log.AppLog;
import app.scan.CountMainData;
import statusbar.StatusBarUtil;
import app.document.AppUtils;
import app.document.FileUtils;
import app.document.ToastUtils;
import app.document.ViewUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.CountData;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.ImageCountPaintView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageCountActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout rectType;
    public String openListPath;
    public JSONObject json;
    public int type;
    public List<String> selectImages;
    public ImageCountPaintView paintView;
    /**
     * Holds image names taken from image_clip_list; onCreate sets it to an empty list when that
     * parameter is absent, so later code can call isEmpty without a null check.
     */
    public ArrayList<String> clipList;
    public LinearLayout rotateType;
    public TextView countText;
    /**
     * Raw JSON text of the list file's count_data entry; showCountedImage parses it with Gson into
     * CountData objects.
     */
    public String countData;
    public String cameraFilePath = null;

    /**
     * Requires a non-null bitmap: it reads the bitmap's size to build the CountMainData that the
     * paint view draws, and it rescales each saved box in place before handing the list over.
     */
    public final void showCountedImage(Bitmap bitmap) {
        CountMainData countMainData = new CountMainData();
        countMainData.image = bitmap;
        double height = bitmap.getHeight();
        double width = bitmap.getWidth();
        // Height over width, so a 1000×2000 bitmap gives 2.0; the vertical values are scaled by
        // this ratio.
        countMainData.hDivW = height / width;
        countMainData.imageW = width;
        countMainData.imageH = height;
        // stored counts are relative; scale them to the displayed image size
        double scale = AppUtils.getScale(this);
        // x and w are multiplied by scale, while y and h are multiplied by scale times hDivW. For
        // example, with scale 720 and hDivW 1.5, a stored y of 0.5 becomes 0.5 × 1080 = 540.
        double scaleY = countMainData.hDivW * scale;
        List<CountData> countList = new Gson().fromJson(this.countData, new TypeToken<List<CountData>>() {
        }.getType());
        // Gson returns null for null or empty JSON text, so a list file without boxes yields an
        // empty list instead of a crash.
        if (countList == null) {
            countList = new ArrayList<>();
        }
        int minSize = 0;
        for (CountData countData : countList) {
            // The CountData objects are changed in place, so each one now holds display
            // coordinates and no longer the stored ones.
            countData.x = (float) (countData.x * scale);
            countData.y = (float) (countData.y * scaleY);
            float w = countData.w = (float) (countData.w * scale);
            float h = countData.h = (float) (countData.h * scaleY);
            if (minSize == 0) {
                minSize = (int) Math.min(w, h);
            }
        }
        countMainData.resultData = countList;
        // The label is set from the list size here, but only the paint view's listener hides it
        // when the count is zero.
        this.countText.setText(countMainData.resultData.size() + "");
        this.paintView.setWrapData(countMainData);
    }

    @Override
    public final void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColor(this, "color_toolbar_top"));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        String path = (String) MainActivity.getAppParams(this).get("open_list_path");
    }

    @Override
    public void onClick(View view) {
        // The id checks are separate ifs, not else-ifs, so each click runs through all of them.
        if (view.getId() == R.id.btn_back) {
            finish();
        }
        view.getId();
        view.getId();
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.jn) {
            int i = this.type;
        }
        view.getId();
        // Highlights rectType, clears the other button's background, puts the paint view into mode
        // 1 and shows a hint toast.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.z0) {
            this.rectType.setBackground(getDrawable(com.document.cam.scanner.imagetotext.R.drawable.az));
            this.rotateType.setBackground(null);
            this.paintView.setType(1);
            ToastUtils.showToast(this, "点按选取要添加的物体");
        }
        // The mirror of the branch above: rotateType is highlighted and the paint view goes into
        // mode 2.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.a04) {
            this.rotateType.setBackground(getDrawable(com.document.cam.scanner.imagetotext.R.drawable.az));
            this.rectType.setBackground(null);
            this.paintView.setType(2);
            ToastUtils.showToast(this, "点按选取要删除的物体");
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.aj);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.hg).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.jn).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.z0).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.a04).setOnClickListener(this);
        this.clipList = MainActivity.getAppParams(this).get("image_clip_list") != null ? (ArrayList) MainActivity.getAppParams(this).get("image_clip_list") : new ArrayList();
        Button button = findViewById(com.document.cam.scanner.imagetotext.R.id.jn);
        this.rectType = findViewById(com.document.cam.scanner.imagetotext.R.id.z0);
        this.rotateType = findViewById(com.document.cam.scanner.imagetotext.R.id.a04);
        this.countText = findViewById(com.document.cam.scanner.imagetotext.R.id.ad7);
        ImageCountPaintView countPaintView = findViewById(com.document.cam.scanner.imagetotext.R.id.ol);
        this.paintView = countPaintView;
        // The label is hidden while the count is zero.
        countPaintView.setOnCountChangeListener(new ImageCountPaintView.OnCountChangeListener() {
            @Override
            public void onCountChanged(List<CountData> list) {
                ImageCountActivity.this.countText.setText(list.size() + "");
                if (list.size() == 0) {
                    ImageCountActivity.this.countText.setVisibility(View.GONE);
                } else {
                    ImageCountActivity.this.countText.setVisibility(View.VISIBLE);
                }
            }
        });
        this.cameraFilePath = FileUtils.getCachePath("camera_file");
        this.openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        this.selectImages = (List) MainActivity.getAppParams(this).get("select_images");
        String listText = FileUtils.readFile(this.openListPath);
        try {
            String dirPath = FileUtils.getImagePath("");
            // When the open list is the camera cache file, its images sit in the cache directory
            // and not the image directory.
            if (this.openListPath.equals(this.cameraFilePath)) {
                dirPath = FileUtils.getCachePath("");
            }
            JSONObject listJson = new JSONObject(listText);
            this.json = listJson;
            this.type = listJson.getInt("type");
            JSONArray images = this.json.getJSONArray("img");
            this.countData = this.json.getString("count_data");
            // select_images replaces the list's own img array, and a non-empty clip list then
            // replaces that, so the clip list takes priority.
            if (this.selectImages != null && !this.selectImages.isEmpty()) {
                images = new JSONArray();
                for (String image : this.selectImages) {
                    images.put(image);
                }
            }
            if (!this.clipList.isEmpty()) {
                images = new JSONArray();
                Iterator<String> it = this.clipList.iterator();
                while (it.hasNext()) {
                    images.put(it.next());
                }
            }
            // Only the first image is shown. An empty array makes getString throw a JSONException,
            // which is caught below, so nothing is displayed.
            String path = dirPath + "/" + images.getString(0);
            String candidate;
            // The first suffix tried depends on how the screen was launched: _temp from the image
            // list, _crop from the camera, and _edit otherwise.
            if (isImageListLaunch()) {
                candidate = path + "_temp";
            } else if (isCameraLaunch()) {
                candidate = path + "_crop";
            } else {
                candidate = path + "_edit";
            }
            // fall back to the edited, then the cropped, then the original image
            if (!new File(candidate).exists()) {
                // Example: a camera launch on /dir/a.jpg with no a.jpg_crop but an existing
                // a.jpg_edit shows a.jpg_edit; if none of the variants exist, the plain path is
                // kept.
                candidate = path + "_edit";
                if (!new File(candidate).exists()) {
                    candidate = path + "_crop";
                    if (new File(candidate).exists()) {
                        path = candidate;
                    }
                } else {
                    path = candidate;
                }
            } else {
                path = candidate;
            }
            AppLog.logObject("showImagePath: " + path);
            System.out.println(path);
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            showCountedImage(bitmap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
