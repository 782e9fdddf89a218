/*
 * Shows one scanned document in the same way as ImageOnlyOneActivity: it reads the JSON file named
 * under "open_list_path" in the shared MainActivity.getAppParams store, shows the first image from
 * the "img" array with the page count, and routes taps to other screens. This variant also saves
 * the shown image to the album, behind a VIP check when AppConfig.saveAlbumVip is set, and offers
 * feedback, rating and a rename control. initData keeps the resolved image path in a field so that
 * saving uses exactly the file on screen. It runs in onCreate and again on every TaskChangeEvent,
 * and the same counter-gated or AdMob ad setup follows it in onCreate.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.RenameImageListener;
import app.ui.SaveImagesThread3;

import document.DocumentUtils;
import app.document.FileUtils;
import app.document.ImageUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;

import app.channel2.AppConfig;
import app.config.AdIds;
import app.log.AppLog;
import org.greenrobot.eventbus.Subscribe;
import app.event.TaskChangeEvent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.RatingDialogHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.document.cam.scanner.imagetotext.R;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.logging.LogFactory;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageOnlyOneV2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping the image opens ImageListTwo after openListPath is written back to the shared
     * params.
     */
    public ImageView img;

    public TextView page_count;

    public TextView title;

    public android.widget.LinearLayout ll_sign;

    public android.widget.LinearLayout ll_annot;

    public android.widget.LinearLayout ll_word;

    public android.widget.LinearLayout ll_pdf;

    /**
     * Document JSON path from the shared params. This variant has no empty check before it is
     * used.
     */
    public String openListPath;

    public JSONArray img_json_array;
    /**
     * When openListPath equals this "temp_text_create" path, image names resolve through
     * getTempFilePath instead of getFilePath.
     */
    public String temp_text_path;
    /**
     * The path of the image actually shown, including the "_edit" suffix when that copy exists.
     * The album save uses it, and it keeps its earlier value if a later initData fails before
     * reaching it.
     */
    public String imagePath;

    public String first_image;

    /**
     * Parsed document JSON. When parsing fails, the second try reads the earlier value (null on
     * the first run), and any exception is caught and printed.
     */
    public JSONObject pages;

    static {
        LogFactory.getLog(ImageOnlyOneV2Activity.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aq);
        img = findViewById(R.id.x0);
        title = findViewById(R.id.afr);
        page_count = findViewById(R.id.oi);
        ll_sign = findViewById(R.id.jl);
        ll_annot = findViewById(R.id.kx);
        ll_word = findViewById(R.id.kf);
        ll_pdf = findViewById(R.id.kd);
        // Back just finishes the screen and returns no result.
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_sign.setOnClickListener(this);
        ll_annot.setOnClickListener(this);
        ll_word.setOnClickListener(this);
        ll_pdf.setOnClickListener(this);
        findViewById(R.id.zj).setOnClickListener(this);
        findViewById(R.id.aci).setOnClickListener(this);
        findViewById(R.id.afc).setOnClickListener(this);
        findViewById(R.id.adc).setOnClickListener(this);
        findViewById(R.id.j4).setOnClickListener(this);
        findViewById(R.id.zx).setOnClickListener(this);
        findViewById(R.id.z1).setOnClickListener(this);
        img.setOnClickListener(this);
        // onClick reads the fields initData fills, so it must run before the screen can take taps;
        // onCreate returning first guarantees this.
        initData();

        if (!AppConfig.isScannerPackage()) {
            String adKey = SettingsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_FINISH");
            // Same counter as the other variant, under the same daily-built key. Both screens
            // therefore advance and share one count, and a value missing from storage reads as 1.
            int cha_ad_count = getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt(adKey, 1);
            if (cha_ad_count < 10) {
                // Even, non-zero counts below 10 load an interstitial. Trace: opening either
                // screen with stored values 1 through 5 loads ads at 2 and 4 only.
                if (cha_ad_count % 2 == 0 && cha_ad_count != 0) {

                    if (AppConfig.quanPinImage2Txt) {
                        CN_initAndLoadNewChaAd(AdIds.nativeAdId, true);
                    } else {
                        CN_initAndLoadNewChaAd(AdIds.splashAdId, true);
                    }
                }
            }
            // Saved whether or not an ad loaded, so visits after the count reaches 10 never load
            // this interstitial for that key.
            cha_ad_count++;
            SettingsStore.saveIntAndTrackAd(this, cha_ad_count, SettingsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_FINISH"));

            CN_loadTTNativeAd((ViewGroup) findViewById(R.id.a35), AdIds.openAdId, DocumentUtils.getNativeAdWidth(this), this);
        } else {
            // Only loads the AdMob interstitial; the tap handled for the control bound to R.id.adc
            // decides whether to show it.
            loadAdmobInt(this, "", new AdmobIntersListenerV2());
            loadAdmobNativeAd(null, "", R.id.a35, R.layout.cp);

        }

    }

    public final void initData() {
        temp_text_path = FileUtils.getTempFilePath("temp_text_create");
        openListPath = (String) MainActivity.getAppParams(ImageOnlyOneV2Activity.this).get("open_list_path");

        // Every step here uses whatever openListPath holds; only the JSON parsing and array work
        // sit inside try blocks.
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
            // Temp-stored documents resolve their images through getTempFilePath, all others
            // through getFilePath.
            imagePath = openListPath.equals(temp_text_path) ? FileUtils.getTempFilePath(first_image) : FileUtils.getFilePath(first_image);
            // Prefers an edited copy. For ".../p.jpg", the file ".../p.jpg_edit" is loaded and
            // saved if it exists.
            if (new File(imagePath + "_edit").exists()) {
                imagePath += "_edit";
            }
            ImageUtils.loadWithModifiedSignature(this, imagePath, img);
            // The page count is the size of the "img" array, not the number of files found on
            // disk.
            page_count.setText(img_json_array.length() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 保存到相册
            case R.id.j4:

                // Saves the image currently shown, so an edited "_edit" copy is saved when
                // initData picked it.
                ArrayList<String> savePaths = new ArrayList<>();
                savePaths.add(imagePath);
                AppLog.logObject("saveItemToAlbum: " + savePaths);
                // When album saving is VIP-only and checkVip() returns false, nothing is saved and
                // no loading indicator appears.
                if (AppConfig.saveAlbumVip && !checkVip()) {
                    return;
                }
                // The loading indicator is shown before the background thread starts;
                // SaveImagesThread3 receives this activity and the path list.
                showLoading();
                new SaveImagesThread3(this, savePaths).start();
                break;
            case R.id.zx:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.zj:
                String filePath_change = openListPath;
                File file_rename = new File(filePath_change);
                // The dialog hint depends on whether the document path is a directory, and the
                // field starts with the current title.
                DialogInputMore dialogInputMore = new DialogInputMore(this);
                dialogInputMore.title = getString(com.me.maccount.R.string.text_rename);
                dialogInputMore.addTypedItem(0,
                        getString(file_rename.isDirectory() ? com.me.maccount.R.string.input_hint_new_folder : com.me.maccount.R.string.input_hint_file_name, true),
                        title.getText().toString());
                // RenameImageListener receives the path, the File and the dialog to perform the
                // rename.
                dialogInputMore.callback = new RenameImageListener(this, filePath_change, file_rename, dialogInputMore);
                dialogInputMore.show();
                break;
            case R.id.z1:
                RatingDialogHelper.show(this);
                break;
            case R.id.jl:

                // Uses the unedited first-image path; unlike imagePath, it has no "_edit" check.
                String signImagePath = openListPath.equals(temp_text_path) ? FileUtils.getTempFilePath(first_image) : FileUtils.getFilePath(first_image);

                MainActivity.getAppParams(this).put("sign_image",
                        signImagePath);
                Intent signIntent = new Intent(this, SignActivity.class);
                startActivity(signIntent);
                break;
            case R.id.kx:
                // ImageAnnotActivity is started with "image_list_current" set to 0 and the
                // "show_tumo" extra false.
                MainActivity.getAppParams(ImageOnlyOneV2Activity.this).put("image_list_current", 0);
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
                // If camera or storage permission is missing, the request goes out with code 6 and
                // this tap stops there.
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                        PermissionConstants.storagePermission)) {
                    PermissionUtils.requestCameraAndStoragePermissionsWithCode(mActivity, 6);
                    return;
                } else {
                    try {
                        // The camera reads these settings from the shared params; "is_add" holds
                        // this document's path. This screen finishes, so the camera does not
                        // return to it on Back.
                        JSONObject format_json = new JSONObject();
                        format_json.put("id", 0);
                        format_json.put("type", 2);
                        format_json.put("more", 0);
                        format_json.put("is_add", openListPath);
                        MainActivity.getAppParams(ImageOnlyOneV2Activity.this).put("camera_format", format_json);
                        MainActivity.getAppParams(ImageOnlyOneV2Activity.this).put("from_only_one", true);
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
                // The share list holds the JSON document path, and the title text is passed as the
                // share name.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(openListPath);
                share(paths, true, title.getText().toString(), openListPath);
                break;

            case R.id.adc:
                // The interstitial is shown only in the scanner package and only once it has
                // loaded; otherwise ImageListOne opens and this screen closes.
                if (AppConfig.isScannerPackage() && isAdmobIntersLoaded()) {
                    showAdmobIntersAd(this);
                } else {
                    startActivity(new Intent(this, ImageListOne.class));
                    this.finish();
                }
                break;

            // Falls through to the image's handler.
            case R.id.ag2:

            case R.id.x0:
                MainActivity.getAppParams(ImageOnlyOneV2Activity.this).put("open_list_path", openListPath);
                startActivity(new Intent(this, ImageListTwo.class));
                break;

            default:
                break;
        }
    }


    /**
     * Runs on the main thread, so reloading the views in initData is allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TaskChangeEvent event) {
        initData();
    }

    /**
     * Starts ImageWordOneActivity without extras.
     */
    public final void toWord() {
        startActivity(new Intent(this, ImageWordOneActivity.class));
    }

}
