/*
 * Shows one scanned document: it reads the document's JSON file, whose path comes from the shared
 * MainActivity.getAppParams store, shows the first image from its "img" array along with the page
 * count and title, and sends each tapped action to another screen. initData fills the fields that
 * onClick later reads (openListPath, temp_text_path, first_image). It runs once in onCreate and
 * again on every TaskChangeEvent, so the shown image and count follow later changes to the file.
 * onCreate also picks one of two ad paths from AppConfig.isScannerPackage(): a counter-gated
 * interstitial plus a native ad, or an AdMob interstitial plus an AdMob native ad.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.RenameConfirmListener3;

import document.DocumentUtils;
import app.document.FileUtils;
import app.document.ImageUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;

import app.channel2.AppConfig;
import app.config.AdIds;
import org.greenrobot.eventbus.Subscribe;
import app.event.TaskChangeEvent;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.document.cam.scanner.imagetotext.R;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageOnlyOneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the first page; tapping it opens ImageListTwo for the whole document.
     */
    public ImageView img;

    public Button add_image;

    public Button add_share;

    public TextView page_count;

    public TextView title;

    public TextView view;

    /**
     * Tapping it shows the loaded AdMob interstitial when there is one, and otherwise opens
     * ImageListOne and closes this screen.
     */
    public TextView open_document;

    public android.widget.LinearLayout ll_sign;

    public android.widget.LinearLayout ll_annot;

    public android.widget.LinearLayout ll_word;

    public android.widget.LinearLayout ll_pdf;

    public ImageButton btn_back;

    /**
     * Path of the document's JSON file, read from the shared params under "open_list_path". When
     * it is null or empty, initData returns early and leaves the remaining fields unset.
     */
    public String openListPath;

    /**
     * Image names from the document's "img" array. Its length is shown as the page count, and
     * entry 0 becomes first_image.
     */
    public JSONArray img_json_array;
    /**
     * Path built for "temp_text_create". When openListPath equals it, image names resolve through
     * getTempFilePath instead of getFilePath.
     */
    public String temp_text_path;

    public String first_image;

    /**
     * Parsed document JSON. A parse failure is only printed, so the second try in initData works
     * from whatever this held before, which is null on the first run; the resulting exception is
     * caught and printed, and the image and count stay as they were.
     */
    public JSONObject pages;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        img = findViewById(R.id.x0);
        add_image = findViewById(R.id.aci);
        add_share = findViewById(R.id.afc);
        title = findViewById(R.id.adg);
        view = findViewById(R.id.ag2);
        view.setText(getString(com.me.maccount.R.string.view) + " >");
        page_count = findViewById(R.id.oi);
        open_document = findViewById(R.id.adc);
        btn_back = findViewById(com.yalantis.ucrop.R.id.btn_back);
        ll_sign = findViewById(R.id.jl);
        ll_annot = findViewById(R.id.kx);
        ll_word = findViewById(R.id.kf);
        ll_pdf = findViewById(R.id.kd);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_sign.setOnClickListener(this);
        ll_annot.setOnClickListener(this);
        ll_word.setOnClickListener(this);
        ll_pdf.setOnClickListener(this);
        add_image.setOnClickListener(this);
        add_share.setOnClickListener(this);
        title.setOnClickListener(this);
        view.setOnClickListener(this);
        open_document.setOnClickListener(this);
        img.setOnClickListener(this);
        // Clicks are delivered only after onCreate returns, so by then initData has filled the
        // fields onClick reads, or left them null if it returned early.
        initData();

        if (!AppConfig.isScannerPackage()) {
            // The counter lives in the "user_settings" preferences under a key from
            // SettingsStore.buildDailyKey, and it starts at 1 when no value is stored.
            String adKey = SettingsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_FINISH");
            int cha_ad_count = getSharedPreferences("user_settings", MODE_PRIVATE).getInt(adKey, 1);
            // An interstitial loads only for even, non-zero counts below 10. Trace: the stored
            // values 1, 2, 3 … 9 load ads at 2, 4, 6 and 8, so there are at most four ads per key.
            if (cha_ad_count < 10) {
                if (cha_ad_count % 2 == 0 && cha_ad_count != 0) {

                    if (AppConfig.quanPinImage2Txt) {
                        CN_initAndLoadNewChaAd(AdIds.nativeAdId, true);
                    } else {
                        CN_initAndLoadNewChaAd(AdIds.splashAdId, true);
                    }
                }
            }
            // The count is incremented and saved even when no ad loaded. Once it passes 9, the
            // outer check fails for the rest of that key's life.
            cha_ad_count++;
            SettingsStore.saveIntAndTrackAd(this, cha_ad_count, SettingsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_FINISH"));

            // In this branch a native ad is requested on every visit, whatever the counter says.
            CN_loadTTNativeAd((ViewGroup) findViewById(R.id.a35), AdIds.openAdId, DocumentUtils.getNativeAdWidth(this), this);
        } else {
            // Here the interstitial is only loaded; it is shown later, when open_document is
            // tapped and isAdmobIntersLoaded() reports it ready.
            loadAdmobInt(this, "", new AdmobIntersListener());
            loadAdmobNativeAd(null, "", R.id.a35, R.layout.cp);

        }

    }

    public final void initData() {
        // Computed before openListPath is read so that the equality checks here and in onClick
        // compare against a current value.
        temp_text_path = FileUtils.getTempFilePath("temp_text_create");
        openListPath = (String) MainActivity.getAppParams(ImageOnlyOneActivity.this).get("open_list_path");
        AdEventDispatcher.logInfo(new StringBuilder("test2:"), openListPath);
        // With no document path there is nothing to read, so the title, image and page count keep
        // their layout defaults.
        if (TextUtils.isEmpty(openListPath)) {
            return;
        }
        String title_temp = DocumentUtils.getTitle(openListPath);
        title.setText(title_temp);
        String file_json = FileUtils.readFile(openListPath);
        try {
            pages = new JSONObject(file_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            img_json_array = pages.getJSONArray("img");
            first_image = img_json_array.getString(0);
            // Documents stored at the temp path keep their images in the temp area; all others
            // resolve through getFilePath.
            String imagePath = openListPath.equals(temp_text_path) ? FileUtils.getTempFilePath(first_image) : FileUtils.getFilePath(first_image);

            // An edited copy wins when it exists. For a first image resolving to ".../a.jpg", the
            // file ".../a.jpg_edit" is shown if it is present.
            if (new File(imagePath + "_edit").exists()) {
                imagePath += "_edit";
            }
            ImageUtils.loadWithModifiedSignature(this, imagePath, img);
            page_count.setText(img_json_array.length() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.jl:

                // Passes the unedited first image path to SignActivity through the shared params
                // under "sign_image"; unlike initData, this path has no "_edit" check.
                String signImagePath = openListPath.equals(temp_text_path) ? FileUtils.getTempFilePath(first_image) : FileUtils.getFilePath(first_image);

                MainActivity.getAppParams(this).put("sign_image",
                        signImagePath);
                Intent signIntent = new Intent(this, SignActivity.class);
                startActivity(signIntent);
                break;
            case R.id.kx:
                // ImageAnnotActivity is started with "image_list_current" set to 0 in the shared
                // params and the "show_tumo" extra set to false.
                MainActivity.getAppParams(ImageOnlyOneActivity.this).put("image_list_current", 0);
                Intent annotIntent = new Intent(this, ImageAnnotActivity.class);
                annotIntent.putExtra("show_tumo", false);
                startActivity(annotIntent);
                break;
            case R.id.kf:
                toWord();
                break;
            case R.id.kd:
                Intent pdfIntent = new Intent(this, PDFPreviewRecycleActivity.class);
                startActivity(pdfIntent);
                break;
            case R.id.aci:
                // Without both camera and storage permission, the request goes out with request
                // code 6 and the camera is not opened on this tap.
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                        PermissionConstants.storagePermission)) {
                    PermissionUtils.requestCameraAndStoragePermissionsWithCode(mActivity, 6);
                    return;
                } else {
                    try {
                        // The camera settings travel through the shared params: "is_add" carries
                        // this document's path, and "from_only_one" marks the caller. finish()
                        // removes this screen, so Back from the camera does not return here.
                        JSONObject format_json = new JSONObject();
                        format_json.put("id", 0);
                        format_json.put("type", 2);
                        format_json.put("more", 0);
                        format_json.put("is_add", openListPath);
                        MainActivity.getAppParams(ImageOnlyOneActivity.this).put("camera_format", format_json);
                        MainActivity.getAppParams(ImageOnlyOneActivity.this).put("from_only_one", true);
                        startActivity(new Intent(this, CameraActivity.class));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.afc:
                if (openListPath.equals(temp_text_path)) {
                    FileUtils.getTempFilePath(first_image);
                } else {
                    FileUtils.getFilePath(first_image);
                }
                // The share list holds the document's JSON path rather than an image path, and the
                // current title text is passed along as the name.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(openListPath);
                share(paths, true, title.getText().toString(), openListPath);
                break;

            case R.id.adc:
                if (AppConfig.isScannerPackage() && isAdmobIntersLoaded()) {
                    showAdmobIntersAd(this);
                } else {
                    startActivity(new Intent(this, ImageListOne.class));
                    this.finish();
                }
                break;

            // Falls through, so this label and the image share the ImageListTwo handler, which
            // first writes openListPath back under "open_list_path".
            case R.id.ag2:

            case R.id.x0:
                MainActivity.getAppParams(ImageOnlyOneActivity.this).put("open_list_path", openListPath);
                startActivity(new Intent(this, ImageListTwo.class));
                break;
            case R.id.adg:
                // Renames the document file. The input hint depends on whether the path is a
                // directory, and the field is prefilled with the current title.
                String filePath_change = openListPath;
                File file_rename = new File(filePath_change);
                DialogInputMore dialogInputMore = new DialogInputMore(this);
                dialogInputMore.title = getString(com.me.maccount.R.string.text_rename);
                dialogInputMore.addTypedItem(0,
                        getString(file_rename.isDirectory() ? com.me.maccount.R.string.input_hint_new_folder : com.me.maccount.R.string.input_hint_file_name, true),
                        title.getText().toString());
                // RenameConfirmListener3 receives the path, the File and the dialog; the dialog
                // itself does not rename anything.
                dialogInputMore.callback = new RenameConfirmListener3(this, filePath_change, file_rename, dialogInputMore);
                dialogInputMore.show();
                break;
            default:
                break;
        }
    }


    /**
     * Delivered on the main thread, so initData can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TaskChangeEvent event) {
        initData();
    }

    /**
     * ImageWordOneActivity gets no extras; anything it needs must come from elsewhere, such as the
     * shared params.
     */
    public final void toWord() {
        startActivity(new Intent(this,ImageWordOneActivity.class));
    }

}
