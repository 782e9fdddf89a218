/*
 * Lets the user pick images, choose compression settings and compress them with Tiny, then opens
 * PicCompressResultActivity with the outcome. onCreate binds the views, makes this the click
 * listener for the buttons and calls init. init opens the photo picker if storage is granted and
 * otherwise requests it, then sets up the option controls with their defaults. The compress button
 * rebuilds compressOptions from the controls, splits selectedPaths into skippedPaths and
 * compressPaths by the ignore threshold, and then either opens the result screen at once or starts
 * compression with a CompressResultCallback.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.PhotoSelectCallback;
import app.ui.CompressResultCallback;
import app.ui.CompressOptionClickListener;

import app.document.FileUtils;
import app.document.PermissionConstants;

import app.ui2.PermissionHelper;

import app.imageloader.GlideImageLoader;

import albumpicker.PhotoPickerFactory;

import picker.PickerSettings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.OptionsPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.EditSeekBar;

import com.document.cam.scanner.imagetotext.R;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.core.CompressEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PicCompressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the tab selected at start, and the one whose selection shows the quality controls.
     * Any other index shows the size controls.
     */
    public static final int defaultTabIndex = 0;
    public TextView ignoreSizeText;
    public EditSeekBar qualitySeekBar;
    public EditSeekBar sizeSeekBar;
    public Switch keepExifSwitch;
    public Switch deleteOldSwitch;
    public Switch keepSamplingSwitch;
    public Switch replaceOldSwitch;
    public LinearLayout qualityLayout;
    public LinearLayout sizeLayout;
    /**
     * Labels from R.array.c shown in ignoreSizeText. onClick maps the current label text back to
     * an ignoreBy value.
     */
    public String[] ignoreOptions;
    /**
     * Labels from R.array.a shown in formatText. onClick maps the label text to a
     * Bitmap.CompressFormat.
     */
    public String[] formatOptions;
    /**
     * Replaced with a new instance on every compress tap, so no setting carries over from an
     * earlier run.
     */
    public Tiny.FileCompressOptions compressOptions;
    /**
     * Paths chosen in the picker. openResult totals over all of them, compressed or skipped.
     */
    public final ArrayList<String> selectedPaths = new ArrayList();
    /**
     * Filled on each compress tap with the paths at or below the ignore threshold, after being
     * cleared.
     */
    public final ArrayList<String> skippedPaths = new ArrayList();
    /**
     * Paths above the ignore threshold, refilled on every compress tap and passed to Tiny as the
     * source.
     */
    public final ArrayList<String> compressPaths = new ArrayList();
    public TextView formatText;
    public NavigationTabStrip tabStrip;
    public TextView selectedCountText;
    public TextView outputPathText;

    /**
     * Starts the result screen with resultPaths as "result", skippedPaths as "skip" and, under
     * "origin", the sum of Oooo000_2.OooO0O0 over every selected path. For example, values of 300
     * and 700 give 1000. finish() then closes this screen, so back does not return to it.
     */
    public final void openResult(ArrayList<String> resultPaths) {
        Intent intent = new Intent(this, PicCompressResultActivity.class);
        intent.putStringArrayListExtra("result", resultPaths);
        intent.putStringArrayListExtra("skip", this.skippedPaths);
        long originFileSize = 0;
        Iterator it = this.selectedPaths.iterator();
        while (it.hasNext()) {
            originFileSize += com.zxy.tiny.core.Oooo000_2.OooO0O0((String) it.next());
        }
        intent.putExtra("origin", originFileSize);
        startActivity(intent);
        finish();
    }

    /**
     * optionType tells the click listener which option is being chosen: onClick passes 1 for output formats
     * and 2 for ignore sizes.
     */
    public final void showOptionsPopup(final int optionType, List<String> list) {
        OptionsPopup optionsPopup = new OptionsPopup(this);
        ListView listView = (ListView) optionsPopup.findViewById(R.id.a0y);
        // Rows appear in list order, so a tapped position indexes the same array that onClick
        // passed in, formatOptions or ignoreOptions.
        listView.setAdapter(new ArrayAdapter(this, R.layout.jr, R.id.adq, list));
        listView.setOnItemClickListener(new CompressOptionClickListener(this, optionType, optionsPopup));
        optionsPopup.showPopupWindow();
    }

    public final void init() {
        AlbumBuilder create;
        FileUtils.ensureDir("camera_file");
        TextUtils.isEmpty((String) MainActivity.getAppParams(this).get("open_list_path"));
        // With storage already granted the picker opens at once. Otherwise PermissionHelper
        // requests storage and no picker is opened here.
        if (EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            create = PhotoPickerFactory.create(this, GlideImageLoader.getInstance(), false);
            // These are static fields, so they stay set for anything else that reads
            // PickerSettings later in the process.
            PickerSettings.showCamera = false;
            PickerSettings.maxSelectNum = 9;
            create.OooO0Oo();
            // PhotoSelectCallback is given this activity, so the picker's selection is handled
            // against this screen.
            create.OooO0o(new PhotoSelectCallback(this));
        } else {
            PermissionHelper.requestStorage(this);
        }
        // Checking delete disables replace and unchecking re-enables it. The replace listener
        // below does the reverse, so once one is on the other cannot be toggled until it is turned
        // off.
        this.deleteOldSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PicCompressActivity.this.replaceOldSwitch.setEnabled(!isChecked);
            }
        });
        this.replaceOldSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PicCompressActivity.this.deleteOldSwitch.setEnabled(!isChecked);
            }
        });
        this.ignoreOptions = getResources().getStringArray(R.array.c);
        this.formatOptions = getResources().getStringArray(R.array.a);
        // Defaults to the second ignore label and the first format label, so R.array.c needs at
        // least two entries and R.array.a at least one, or these lines throw.
        this.ignoreSizeText.setText(this.ignoreOptions[1]);
        this.formatText.setText(this.formatOptions[0]);
        // Quality runs up to 100 and starts at 80. Size runs up to 2048 and starts at 500.
        this.qualitySeekBar.setMax(100);
        this.qualitySeekBar.setProgress(80);
        this.qualitySeekBar.setTextUnit("%");
        this.sizeSeekBar.setMax(2048);
        this.sizeSeekBar.setProgress(500);
        this.sizeSeekBar.setTextUnit("kb");
        this.selectedCountText.setText("已选择" + this.selectedPaths.size() + "张照片");
        // Selecting the default tab matches the quality layout that the listener below shows for
        // that index.
        this.tabStrip.setTabIndex(defaultTabIndex);
        this.outputPathText.setText(FileUtils.outputDir);
        // Exactly one of the two layouts is visible at a time: quality for the default index, size
        // for every other tab.
        this.tabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OooOO0_2() {
            public final void OooO00o(int index) {
                if (index == PicCompressActivity.defaultTabIndex) {
                    PicCompressActivity.this.qualityLayout.setVisibility(View.VISIBLE);
                    PicCompressActivity.this.sizeLayout.setVisibility(View.GONE);
                    return;
                }
                PicCompressActivity.this.qualityLayout.setVisibility(View.GONE);
                PicCompressActivity.this.sizeLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Starts at 2 because the WEBP case below leaves it unchanged, and 2 is the WEBP branch of
        // the second switch.
        int formatIndex = 2;
        switch (view.getId()) {
            case R.id.cr:
                showOptionsPopup(1, Arrays.asList(this.formatOptions));
                return;
            case R.id.cv:
                showOptionsPopup(2, Arrays.asList(this.ignoreOptions));
                return;
            case R.id.cu:
                this.compressOptions = new Tiny.FileCompressOptions();
                // Only one of quality or size is set from the controls, depending on the tab. The
                // other keeps the value a new FileCompressOptions starts with.
                if (this.tabStrip.getTabIndex() == 0) {
                    this.compressOptions.quality = this.qualitySeekBar.getProgress();
                } else {
                    this.compressOptions.size = this.sizeSeekBar.getProgress();
                }
                this.compressOptions.isKeepSampling = this.keepSamplingSwitch.isChecked();
                this.compressOptions.isDeleteOldFile = this.deleteOldSwitch.isChecked();
                this.compressOptions.isReplaceOldFile = this.replaceOldSwitch.isChecked();
                this.compressOptions.isKeepExif = this.keepExifSwitch.isChecked();
                String charSequence;
                // Matches the exact label text. A label that is none of these five leaves ignoreBy
                // at the value a new FileCompressOptions starts with.
                switch (this.ignoreSizeText.getText().toString()) {
                    case "100K以下":
                        this.compressOptions.ignoreBy = 100;
                        break;
                    case "1000K以下":
                        this.compressOptions.ignoreBy = 1000;
                        break;
                    case "30K以下":
                        this.compressOptions.ignoreBy = 30;
                        break;
                    case "500K以下":
                        this.compressOptions.ignoreBy = 500;
                        break;
                    case "50K以下":
                        this.compressOptions.ignoreBy = 50;
                        break;
                }
                // The same directory that init showed in outputPathText.
                this.compressOptions.outFilePath = FileUtils.outputDir;
                charSequence = this.formatText.getText().toString();
                // 0 = PNG, 1 = JPEG, 2 = WEBP, -1 leaves the default format
                switch (charSequence) {
                    case "PNG":
                        formatIndex = 0;
                        break;
                    case "JPEG":
                        formatIndex = 1;
                        break;
                    case "WEBP":
                        break;
                    default:
                        formatIndex = -1;
                        break;
                }
                switch (formatIndex) {
                    case 0:
                        this.compressOptions.compressFormat = Bitmap.CompressFormat.PNG;
                        break;
                    case 1:
                        this.compressOptions.compressFormat = Bitmap.CompressFormat.JPEG;
                        break;
                    case 2:
                        this.compressOptions.compressFormat = Bitmap.CompressFormat.WEBP;
                        break;
                }
                // Files already below the ignore size are skipped, the rest get compressed
                this.skippedPaths.clear();
                this.compressPaths.clear();
                Iterator it = this.selectedPaths.iterator();
                while (it.hasNext()) {
                    charSequence = (String) it.next();
                    // The threshold is ignoreBy times 1024. With "100K以下" it is 102400, so a path
                    // whose value is 102400 or less goes to skippedPaths and any larger one goes
                    // to compressPaths.
                    if (com.zxy.tiny.core.Oooo000_2.OooO0O0(charSequence) <= this.compressOptions.ignoreBy * 1024) {
                        this.skippedPaths.add(charSequence);
                    } else {
                        this.compressPaths.add(charSequence);
                    }
                }
                // When every path is skipped there is nothing to compress, so no loading is shown
                // and the result screen opens with an empty result list. All selected paths are
                // then in skippedPaths.
                if (this.compressPaths.isEmpty()) {
                    openResult(this.compressPaths);
                    return;
                } else {
                    // The loading view goes up before compression starts. The result path goes
                    // through CompressResultCallback from here on.
                    showLoading();
                    CompressEngine engine = Tiny.getInstance().source(this.compressPaths);
                    // The source and source type recorded by Tiny's source(...) are copied onto a
                    // separate OooOOO_2 object. It also gets compressOptions after their config
                    // has been passed through OooOO0_2.OooO00o, and OooOO0O is then started with
                    // the callback.
                    Object source = engine.OooO0O0;
                    CompressEngine.SourceType sourceType = engine.OooO00o;
                    com.zxy.tiny.core.OooOOO_2 fileEngine = new com.zxy.tiny.core.OooOOO_2();
                    fileEngine.OooO0O0 = source;
                    fileEngine.OooO00o = sourceType;
                    Tiny.FileCompressOptions options = this.compressOptions;
                    options.config = com.zxy.tiny.core.OooOO0_2.OooO00o(options.config);
                    fileEngine.OooO0OO = options;
                    fileEngine.OooOO0O(new CompressResultCallback(this));
                    return;
                }
            case R.id.vw:
                // The back button closes this screen without compressing.
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bn);
        this.selectedCountText = (TextView) findViewById(R.id.ach);
        this.tabStrip = (NavigationTabStrip) findViewById(com.me.maccount.R.id.tabMode);
        this.qualitySeekBar = (EditSeekBar) findViewById(R.id.a58);
        this.sizeSeekBar = (EditSeekBar) findViewById(R.id.a8e);
        this.keepSamplingSwitch = (Switch) findViewById(R.id.mo);
        Switch switchView = (Switch) findViewById(R.id.mp);
        this.qualityLayout = (LinearLayout) findViewById(R.id.a57);
        this.sizeLayout = (LinearLayout) findViewById(R.id.a8d);
        this.outputPathText = (TextView) findViewById(R.id.ace);
        this.formatText = (TextView) findViewById(R.id.acc);
        this.ignoreSizeText = (TextView) findViewById(R.id.acg);
        this.deleteOldSwitch = (Switch) findViewById(R.id.mm);
        this.replaceOldSwitch = (Switch) findViewById(R.id.mn);
        this.keepExifSwitch = (Switch) findViewById(R.id.mq);
        // Routes the compress, format, ignore-size and back buttons, among others, to onClick.
        findViewById(R.id.cu).setOnClickListener(this);
        findViewById(R.id.cs).setOnClickListener(this);
        findViewById(R.id.cv).setOnClickListener(this);
        findViewById(R.id.cr).setOnClickListener(this);
        findViewById(R.id.vw).setOnClickListener(this);
        // init runs last because it sets listeners and text on the views bound above, which would
        // still be null if it ran earlier.
        init();
    }
}
