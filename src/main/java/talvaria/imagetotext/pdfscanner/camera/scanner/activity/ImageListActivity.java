/*
 * Shows the pages of one scanned document in a swipeable pager, with a thumbnail strip, filter
 * buttons, three circular sliders for brightness, contrast and saturation, and an intensity seek
 * bar. onCreate reads the document path from MainActivity's shared params map and parses the
 * document JSON on a worker thread. It hands that JSON's "img" array to OpenNextPageTask on the UI
 * thread, while reloadImages rebuilds imageItems through ImageListLoadThread. Each page's settings
 * live in an ImageItem and are copied onto the PhotoView tagged with that page's position. Filter
 * choices are also written to the JSON's filter object and to the application's filterMap. Heavy
 * bitmap work runs on plain threads and comes back to the UI through Handlers, so originalBitmap,
 * currentBitmap and the items are shared across threads.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.CheckChangeListener;
import app.ui.ImageListHandler4;
import app.ui.RotateImageThread;
import app.ui.ImageListResultHandler;
import app.ui.ImageRemoveDialogListener;
import app.ui.RenameFileListener;
import app.ui.ScrollHandler;
import app.ui.ClipDialogListener;
import app.ui.ShareHandler4;
import app.ui.OpenNextPageTask;
import app.ui.ImageListHandler5;
import app.ui.Utils;

import app.document.PermissionConstants;
import app.document.ViewUtils;
import app.document.EventBus;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.document.FileUtils;
import app.document.PackageInfoUtils;

import statusbar.StatusBarUtil;

import app.log.AppLog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScannerApplication;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.CircleSliderView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.HackyViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageColorItem;

import com.auto.crop.SmartCropper;
import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself as the click listener for the toolbar and filter buttons, as the value listener
 * for the three circular sliders, and as the EasyPermissions callback for the camera request.
 */
public class ImageListActivity extends BaseActivity implements View.OnClickListener, CircleSliderView.ValueChangeListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * The page index onCreate starts from before it checks the "open_list_current2" param.
     */
    public static final int NO_VALUE = 0;

    public HackyViewPager imagePager;
    /**
     * Maps its 0..maxValue range to brightness -300..300 in onValueChanged.
     */
    public CircleSliderView offsetSlider; // 乐
    /**
     * Maps to contrast -1..1, which is passed to the filter as a factor of 0..2.
     */
    public CircleSliderView contrastSlider; // 怒
    /**
     * Maps to saturation -1..1 in onValueChanged.
     */
    public CircleSliderView saturationSlider; // 哀
    public ImageColorItem originalFilterItem;
    public ImageColorItem quyinyingFilterItem;
    public ImageColorItem zengliangFilterItem;
    public ImageColorItem zengqiangFilterItem;
    public ImageColorItem zengqiangColorFilterItem;
    public ImageColorItem huiduFilterItem;
    public ImageColorItem cardFilterItem;
    public ImageColorItem heibaiFilterItem;
    public ImageColorItem shengmoFilterItem;
    /**
     * The button last passed through the apply branch of applyFilter, set before any dialog or
     * selection check.
     */
    public ImageColorItem selectedFilterItem;
    public LinearLayout loadingView;
    /**
     * Loaded again each time setLoadingVisible(true) runs, and kept so that hiding the spinner can
     * cancel it.
     */
    public Animation loadingAnimation;
    /**
     * onCreate may set this from the "useto_all" param, but it then assigns false unconditionally,
     * so it starts false. When true, applyFilter, cancelEdit and the filter Handler copy the
     * current page's settings to every page through syncEditsToPages.
     */
    public boolean applyToAll = true;
    public LinearLayout wrongQuestionLayout;

    /**
     * Read from the "is_from_edit" extra; it hides several toolbar entries in onCreate and makes
     * the crop buttons open a confirm dialog instead of the crop screen.
     */
    public boolean isFromEdit = false;

    /**
     * Its children are indexed by the value FileUtils.getFormatIndex returns for a page key;
     * showPage scrolls to that child.
     */
    public LinearLayout thumbnailStrip;
    public HorizontalScrollView thumbnailScroll;

    /**
     * Set only when the "from_camera" param is present; the param is removed right away so it
     * affects one launch only.
     */
    public boolean fromCamera;

    /**
     * The unfiltered page that every filter in applyFilter starts from; loaded lazily, capped at
     * 2448, only when it is still null.
     */
    public Bitmap originalBitmap;
    /**
     * The last filter result; the sliders and the intensity bar work on this, and fall back to
     * originalBitmap when it is null.
     */
    public Bitmap currentBitmap;
    public String cameraFilePath = null;
    public String docPath;
    /**
     * Parsed on a worker thread in onCreate; it holds the "img" name array, the "filter" object
     * keyed by page key, and the "type" read by isIdCardMode.
     */
    public JSONObject docJson;
    public boolean mainColorEnabled;
    /**
     * Updated by the pager listener; with pageCount it forms the "n/total" label.
     */
    public int currentPage;
    public int pageCount;
    /**
     * Holds ImageItem objects in pager order; reloadImages clears it on the UI thread before
     * ImageListLoadThread refills it.
     */
    public ArrayList imageItems;

    /**
     * Only page selection matters here; scroll events are ignored.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrollStateChanged(int state) {
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int position) {
            // The label is one-based, for example position 0 of 5 pages shows "1/5".
            currentPage = position;
            TextView countLabel = findViewById(R.id.aa_);
            countLabel.setText(position + 1 + "/" + pageCount);
            // Passes refresh true so ImageListHandler5 gets the flag for the newly shown page.
            ImageListActivity.showPage(ImageListActivity.this, currentPage, true);
        }
    };

    /**
     * Scrolls the thumbnail strip, marks the page's filter button and starts a background preview
     * for the page at position. The thumbnail child is looked up by the index
     * FileUtils.getFormatIndex returns for the page key, not by position, and the scroll is
     * skipped when no child exists there.
     */
    public static void showPage(ImageListActivity activity, int position, boolean refresh) {
        ImageItem item = (ImageItem) activity.imageItems.get(position);
        int index = FileUtils.getFormatIndex(FileUtils.getFileKey(((ImageItem) activity.imageItems.get(position)).imagePath),
                activity.docJson);
        View child = activity.thumbnailStrip.getChildAt(index);
        if (child != null) {
            int left = child.getLeft();
            activity.thumbnailScroll.smoothScrollTo(left, 0);
        }
        // Clears all nine buttons first so only the page's own filter button shows as selected.
        activity.clearFilterSelection();
        // filterId holds a button view id, so the matching button can be looked up and selected
        // directly.
        activity.findViewById(item.filterId).setSelected(true);
        ImageListHandler5 handler = new ImageListHandler5(activity, refresh);
        new PreviewThumbnailThread(activity, item, handler).start();
    }

    /**
     * Turns a slider value into the current page's adjustment and renders it on a worker thread.
     * progress is value / maxValue, for example 75 of 100 gives 0.75. That yields brightness
     * 600*0.75-300 = 150, or contrast 0.5, later passed as factor 1.5. The midpoint of each slider
     * means no change.
     */
    @Override
    public final void onValueChanged(CircleSliderView view, int value) {
        ImageItem item = (ImageItem) imageItems.get(imagePager.getCurrentItem());
        PhotoView photoView = (PhotoView) imagePager.findViewWithTag(imagePager.getCurrentItem());
        if (currentBitmap == null) {
            currentBitmap = originalBitmap;
        }

        // min is a float, so the division is floating point; with int operands it would truncate
        // to 0 or 1.
        float min = 0;
        float progress = (value - min) / (view.maxValue - min);
        if (view == offsetSlider) {
            item.brightness = (int) (600.0F * progress - 300.0F);
        }
        if (view == contrastSlider) {
            item.contrast = progress * 2.0F - 1.0F;
        }
        if (view == saturationSlider) {
            item.saturation = progress * 2.0F - 1.0F;
        }
        // The Handler carries the target PhotoView and item; it is made on the UI thread, so its
        // messages are handled there.
        PreviewImageHandler handler = new PreviewImageHandler(photoView, item);
        // Only one worker runs at a time. Slider moves during a run just update the item's fields,
        // and the loop below picks up the newest values, so intermediate values may be skipped but
        // the last one is always rendered.
        if (!isProcessing) {
            isProcessing = true;
            new Thread() {
                @Override
                public final void run() {
                    float contrast;
                    int brightness;
                    float saturation;
                    // 处理期间参数又被修改时，用最新参数重新处理
                    do {
                        contrast = item.contrast;
                        brightness = item.brightness;
                        saturation = item.saturation;
                        Bitmap bitmap = SmartCropper.tiaoseban(currentBitmap, 1.0F + contrast, brightness, saturation);
                        Message message = new Message();
                        message.obj = bitmap;
                        handler.sendMessage(message);
                    } while (item.contrast != contrast || item.brightness != brightness || item.saturation != saturation);
                    // Cleared only after the final pass, so the next slider change starts a new
                    // worker.
                    isProcessing = false;
                }
            }.start();
        }
    }

    /**
     * volatile because the worker clears it while the UI thread reads and sets it.
     */
    public volatile boolean isProcessing = false;
    /** True while a page image is being drawn into the pager, so a second draw does not start. */
    public boolean pendingFlag = false;

    /**
     * Dispatches on the clicked view id. Apart from the first if/else pair, the checks are
     * separate ifs, so a click runs every block whose id matches. Many branches store state in
     * MainActivity's params before starting another screen for a result.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.jl || view.getId() == R.id.jm) {
            Intent intent = new Intent(ImageListActivity.this, SignPageActivity.class);
            // Sends the pager's image array and the current page. Request code 2222 is not matched
            // in onActivityResult, so it falls into the branch that just reloads the pages.
            intent.putExtra("data", this.imagePager.getImages());
            intent.putExtra("current", this.currentPage);
            startActivityForResult(intent, 2222);
        } else if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            this.onBackPressed();
        }
        if (view.getId() == R.id.ie) {
            // Rename: the hint depends on whether docPath is a directory, and the input starts
            // with the current title text.
            File file = new File(this.docPath);
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = this.getString(com.me.maccount.R.string.text_rename);
            dialog.addTypedItem(0, this.getString((file.isDirectory() ? com.me.maccount.R.string.input_hint_new_folder : com.me.maccount.R.string.input_hint_file_name), true), ((TextView) this.findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
            dialog.callback = new RenameFileListener(this, this.docPath, file, dialog);
            dialog.show();
        }
        if (view.getId() == com.me.maccount.R.id.btn_done || view.getId() == R.id.g6) {
            // Shows "1/N" progress at once; SaveImagesThread2 reports back through
            // ImageListResultHandler.
            ImageListActivity.this.showLoadingText(String.format("正在处理 %d/%d", new Integer(1), new Integer(ImageListActivity.this.imageItems.size())));
            ImageListResultHandler handler = new ImageListResultHandler(ImageListActivity.this);
            new SaveImagesThread2(ImageListActivity.this, handler).start();
        }
        if (view.getId() == R.id.in || view.getId() == R.id.io) {
            this.openCamera();
        }
        if (view.getId() == R.id.kb || view.getId() == R.id.kc) {
            // saveClipList stores only the current page's key. Any exception, including one from
            // an empty page list, is printed and the screen does not start.
            try {
                this.saveClipList();
                Intent intent = new Intent(ImageListActivity.this, ImageToTextActivity.class);
                this.startActivityForResult(intent, REQUEST_IMAGE_TEXT_RESULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (view.getId() == R.id.i9) {
            // Stores every distinct page key; the REQUEST_IMAGE_ORDER result then replaces
            // addedImagePaths with the returned order.
            this.saveImagePathList();
            this.startActivityForResult(new Intent(this, ImageOrderActivity.class), REQUEST_IMAGE_ORDER);
        }
        if (view.getId() == R.id.is || view.getId() == R.id.it) {
            // When opened from an edit, the crop buttons ask for confirmation through
            // ClipDialogListener instead of opening the crop screen.
            if (isFromEdit) {
                DialogCheck dialogCheck = new DialogCheck((Context) this);
                dialogCheck.setTitleText(getString(com.me.maccount.R.string.pop_clear_pic_data));
                dialogCheck.setOkText(getString(com.me.maccount.R.string.pop_clear_pic_data_button));
                dialogCheck.setContentText(getString(com.me.maccount.R.string.pop_clear_pic_data_sure));
                dialogCheck.listener = new ClipDialogListener(this);
                dialogCheck.show();
            } else {
                // Stores all page keys, the current index and the "_crop" marker; the
                // EDIT_IMAGE_RESULT result runs FilterApplyThread.
                this.saveImagePathList();
                MainActivity.getAppParams(this).put("image_list_current", this.imagePager.getCurrentItem());
                MainActivity.getAppParams(this).put("end_edit", "_crop");
                this.startActivityForResult(new Intent(ImageListActivity.this, ImageClipMoreActivity.class), EDIT_IMAGE_RESULT);
            }
        }
        if (view.getId() == R.id.j2) {
            // The spinner shows before RotateImageThread starts; ImageListHandler4 handles the
            // rotated result.
            this.showLoading();
            new RotateImageThread(ImageListActivity.this, new ImageListHandler4(ImageListActivity.this)).start();
        }
        if (view.getId() == R.id.ff || view.getId() == R.id.fk) {
            // Toggles the color panel and its highlight.
            this.applyThemeColors();
        }
        if (view.getId() == R.id.im) {
            // Hands every distinct page key to ImagePintuActivity under "image_clip_list".
            this.saveImagePathList();
            this.startActivityForResult(new Intent(this, ImagePintuActivity.class), REQUEST_IMAGE_PINTU);
        }
        if (view.getId() == R.id.j0) {
            // Stores the current index and the current page key before ImageResizeActivity;
            // request 222 only reloads the pages on return.
            MainActivity.getAppParams(this).put("image_list_current", this.imagePager.getCurrentItem());
            this.saveClipList();
            Intent intent = new Intent(this, ImageResizeActivity.class);
            this.startActivityForResult(intent, 222);
        }

        // Six ids open the annotation screen; "show_tumo" is true only for eh and em. The current
        // index and page key go through params, and request 444 reloads the pages on return.
        if (view.getId() == R.id.eh || view.getId() == R.id.ei || view.getId() == R.id.ek || view.getId() == R.id.em || view.getId() == R.id.ej || view.getId() == R.id.el) {
            this.saveClipList();
            MainActivity.getAppParams(this).put("image_list_current", this.imagePager.getCurrentItem());
            Intent intent = new Intent(ImageListActivity.this, ImageAnnotActivity.class);
            intent.putExtra("show_tumo", view.getId() == R.id.eh || view.getId() == R.id.em);
            this.startActivityForResult(intent, 444);
        }
        // The page count comes from addedImagePaths when it is non-empty, else from the JSON "img"
        // array. More than one page picks the page-removal texts; one page, or a JSON error that
        // leaves count at 0, picks the document-removal texts.
        if (view.getId() == R.id.iv || view.getId() == R.id.ix || view.getId() == R.id.x8) {
            int count = 0;
            try {
                if (addedImagePaths.isEmpty()) {
                    count = docJson.getJSONArray("img").length();
                } else {
                    count = addedImagePaths.size();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            DialogCheck dialogCheck = new DialogCheck((Context) this);
            dialogCheck.setTitleText(getString(count > 1 ? com.me.maccount.R.string.pop_page_remove_title : com.me.maccount.R.string.pop_doc_remove_title));
            dialogCheck.setContentText(getString(count > 1 ? com.me.maccount.R.string.pop_page_remove_content : com.me.maccount.R.string.pop_doc_remove_content));
            dialogCheck.listener = new ImageRemoveDialogListener(this);
            dialogCheck.show();
        }

        if (view.getId() == R.id.l0 || view.getId() == R.id.kf) {
            this.toWord();
        }
        if (view.getId() == R.id.jb) {
            // The same list object goes to the thread and the handler, so ShareHandler4 sees the
            // paths FilterImagesThread added.
            final ArrayList filterImagePaths = new ArrayList();
            this.showLoading();
            ShareHandler4 handler = new ShareHandler4(this, filterImagePaths);
            new FilterImagesThread(ImageListActivity.this, filterImagePaths, handler).start();
        }
        if (view.getId() == R.id.fi) {
            // fi discards the slider adjustments and fg keeps them; both close the slider panel.
            this.cancelEdit(false);
        }
        if (view.getId() == R.id.fj) {
            this.findViewById(R.id.nt).setVisibility(View.VISIBLE);
            this.findViewById(R.id.nx).setVisibility(View.GONE);
            // setProgress fires onProgressChanged when the value changes, so applyIntensity can
            // run twice here, once from the listener and once directly.
            this.intensitySeekBar.setProgress(20);
            this.applyIntensity();
        }
        if (view.getId() == R.id.fg) {
            this.cancelEdit(true);
        }
        // Closes the intensity panel and applies the seek bar's current value, with no reset to
        // 20.
        if (view.getId() == R.id.fh) {
            this.findViewById(R.id.nt).setVisibility(View.VISIBLE);
            this.findViewById(R.id.nx).setVisibility(View.GONE);
            this.applyIntensity();
        }
        // The nine filter buttons; saveFilter true also stores the choice as "current_filter".
        if (view.getId() == R.id.nv || view.getId() == R.id.o3 || view.getId() == R.id.nw || view.getId() == R.id.o4 || view.getId() == R.id.nr || view.getId() == R.id.np || view.getId() == R.id.nq || view.getId() == R.id.ny || view.getId() == R.id.o5) {
            this.applyFilter(view, true);
        }
        // Passes bare file names; exactly one entry opens ImageClipBlackActivity, more open
        // ImageToTextActivity, and neither returns a result here.
        if (view.getId() == R.id.a7f && !clipList.isEmpty()) {
            Map<String, Object> params = MainActivity.getAppParams(this);
            ArrayList imagePaths = new ArrayList();
            for (String path : clipList) {
                imagePaths.add(FileUtils.getFileName(path));
            }
            params.put("image_clip_list", imagePaths);
            Intent intent = clipList.size() == 1 ? new Intent(this, ImageClipBlackActivity.class) : new Intent(this, ImageToTextActivity.class);
            this.startActivity(intent);
        }
    }

    /**
     * Request codes matched in onActivityResult. The others used inline (222, 444, 2222, 99999)
     * fall into its final branch, which only reloads the pages.
     */
    private static final int EDIT_IMAGE_RESULT = 111;
    private static final int REQUEST_IMAGE_TEXT_RESULT = 8888;
    private static final int REQUEST_IMAGE_ORDER = 555;
    private static final int REQUEST_IMAGE_PINTU = 333;
    private static final int REQUEST_CAMERA = 1111;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order matters: views and listeners are bound before docPath is checked, and the
        // background load starts only after docPath is known to be non-empty.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.an);
        this.imagePager = (HackyViewPager) this.findViewById(R.id.ahp);
        this.loadingView = this.findViewById(R.id.zt);
        this.wrongQuestionLayout = findViewById(R.id.l2);
        this.imagePager.addOnPageChangeListener(this.pageChangeListener);
        this.isFromEdit = this.getIntent().getBooleanExtra("is_from_edit", false);
        this.currentPage = NO_VALUE;
        if (MainActivity.getAppParams(this).get("open_list_current") != null) {
            AppLog.logObject("current_page: " + this.currentPage);
        }

        if (MainActivity.getAppParams(this).get("open_list_current2") != null) {
            // The value must be an Integer, because the cast unboxes it; a value of another type
            // throws here.
            this.currentPage = (Integer) MainActivity.getAppParams(this).get("open_list_current2");
            AppLog.logObject("current_page2: " + this.currentPage);
        }

        // Square sliders at 30% of screen width, for example 324 px on a 1080 px wide screen.
        int sliderSize = (int) (PubDevice.width(this) * 0.3f);
        offsetSlider = findViewById(R.id.o2);
        this.intensitySeekBar = this.findViewById(R.id.a7y);
        // Every progress change, from the user or from setProgress, re-renders and saves the
        // current page.
        this.intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ImageListActivity.this.applyIntensity();
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        contrastSlider = findViewById(R.id.o0);
        saturationSlider = findViewById(R.id.nz);
        LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(sliderSize, sliderSize);
        offsetSlider.setLayoutParams(sliderParams);
        contrastSlider.setLayoutParams(sliderParams);
        saturationSlider.setLayoutParams(sliderParams);
        offsetSlider.setValueChangeListner((CircleSliderView.ValueChangeListener) this);
        contrastSlider.setValueChangeListner((CircleSliderView.ValueChangeListener) this);
        this.saturationSlider.setValueChangeListner((CircleSliderView.ValueChangeListener) this);
        // Binds the nine filter buttons; each id matches one case in applyFilter, filterIdToType
        // and getFilterViewId.
        this.originalFilterItem = (ImageColorItem) this.findViewById(R.id.nv);
        this.shengmoFilterItem = (ImageColorItem) this.findViewById(R.id.ny);
        this.heibaiFilterItem = (ImageColorItem) this.findViewById(R.id.nq);
        this.zengqiangFilterItem = (ImageColorItem) this.findViewById(R.id.o4);
        this.quyinyingFilterItem = (ImageColorItem) this.findViewById(R.id.nw);
        this.zengqiangColorFilterItem = (ImageColorItem) this.findViewById(R.id.o5);
        this.zengliangFilterItem = (ImageColorItem) this.findViewById(R.id.o3);
        this.huiduFilterItem = (ImageColorItem) this.findViewById(R.id.nr);
        this.cardFilterItem = (ImageColorItem) this.findViewById(R.id.np);
        this.originalFilterItem.setTitle(com.me.maccount.R.string.image_list_color_original);
        this.zengliangFilterItem.setTitle(com.me.maccount.R.string.image_list_color_zengliang);
        this.zengqiangFilterItem.setTitle(com.me.maccount.R.string.image_list_color_zengqiang);
        this.quyinyingFilterItem.setTitle(com.me.maccount.R.string.image_list_color_quyinying);
        this.zengqiangColorFilterItem.setTitle(com.me.maccount.R.string.image_list_color_zengqiang_color);
        this.huiduFilterItem.setTitle(R.string.fb);
        this.cardFilterItem.setTitle(R.string.fa);
        this.heibaiFilterItem.setTitle(com.me.maccount.R.string.image_list_color_heibai);
        this.shengmoFilterItem.setTitle(com.me.maccount.R.string.image_list_color_shengmo);
        this.findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        this.findViewById(R.id.ie).setOnClickListener(this);
        this.findViewById(com.me.maccount.R.id.btn_done).setOnClickListener(this);
        this.findViewById(R.id.g6).setOnClickListener(this);
        this.findViewById(R.id.in).setOnClickListener(this);
        this.findViewById(R.id.io).setOnClickListener(this);
        this.findViewById(R.id.i9).setOnClickListener(this);
        this.findViewById(R.id.is).setOnClickListener(this);
        this.findViewById(R.id.it).setOnClickListener(this);
        this.findViewById(R.id.jl).setOnClickListener(this);
        this.findViewById(R.id.jm).setOnClickListener(this);
        this.findViewById(R.id.j2).setOnClickListener(this);
        this.findViewById(R.id.ff).setOnClickListener(this);
        this.findViewById(R.id.fk).setOnClickListener(this);
        this.findViewById(R.id.im).setOnClickListener(this);
        this.findViewById(R.id.j0).setOnClickListener(this);
        this.findViewById(R.id.kb).setOnClickListener(this);
        this.findViewById(R.id.kc).setOnClickListener(this);
        this.findViewById(R.id.eh).setOnClickListener(this);
        this.findViewById(R.id.em).setOnClickListener(this);
        this.findViewById(R.id.ei).setOnClickListener(this);
        this.findViewById(R.id.ej).setOnClickListener(this);
        this.findViewById(R.id.ek).setOnClickListener(this);
        this.findViewById(R.id.el).setOnClickListener(this);
        this.findViewById(R.id.a7f).setOnClickListener(this);

        this.findViewById(R.id.iv).setOnClickListener(this);
        this.findViewById(R.id.ix).setOnClickListener(this);
        this.findViewById(R.id.jb).setOnClickListener(this);
        this.findViewById(R.id.l0).setOnClickListener(this);
        this.findViewById(R.id.kf).setOnClickListener(this);
        this.findViewById(R.id.fi).setOnClickListener(this);
        this.findViewById(R.id.fg).setOnClickListener(this);
        this.findViewById(R.id.fj).setOnClickListener(this);
        this.findViewById(R.id.fh).setOnClickListener(this);
        this.findViewById(R.id.x8).setOnClickListener(this);
        this.originalFilterItem.setOnClickListener(this);
        this.quyinyingFilterItem.setOnClickListener(this);
        this.zengliangFilterItem.setOnClickListener(this);
        this.zengqiangFilterItem.setOnClickListener(this);
        this.zengqiangColorFilterItem.setOnClickListener(this);
        this.huiduFilterItem.setOnClickListener(this);
        this.cardFilterItem.setOnClickListener(this);
        this.heibaiFilterItem.setOnClickListener(this);
        this.shengmoFilterItem.setOnClickListener(this);
        LinearLayout toolBar = this.findViewById(R.id.ff);
        this.bottomBar = this.findViewById(R.id.nt);
        this.autoEnhanceSwitch = this.findViewById(R.id.jr);
        // Tag 0 tells CheckChangeListener which switch fired.
        this.autoEnhanceSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 0));
        // Compared with docPath below to decide whether the title shows a default name or the file
        // name.
        this.cameraFilePath = FileUtils.getCameraFilePath("camera_file");
        this.docPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        AppLog.logObject("test getPath:" + MainActivity.getAppParams(this).get("open_list_path"));
        // With no document path there is nothing to show; the return stops the rest of setup from
        // using a null docPath.
        if (TextUtils.isEmpty(this.docPath)) {
            this.finish();
            return;
        }
        if (MainActivity.getAppParams(this).get("from_camera") != null) {
            this.fromCamera = true;
            MainActivity.getAppParams(this).remove("from_camera");
        }
        // Consumed once and removed, like "from_camera".
        if (MainActivity.getAppParams(this).get("useto_all") != null) {
            this.applyToAll = (Boolean) MainActivity.getAppParams(this).get("useto_all");
            MainActivity.getAppParams(this).remove("useto_all");
        }
        // A false extra also stores the original filter button as "current_filter".
        if (!this.getIntent().getBooleanExtra("useto_all", true)) {
            this.applyToAll = false;
            MainActivity.getAppParams(this).put("current_filter", R.id.nv);
        }

        // Whatever the param or extra said, applyToAll ends false here and the auto-enhance switch
        // starts unchecked.
        this.applyToAll = false;
        this.autoEnhanceSwitch.setChecked(false);
        // 默认标题
        String defaultName = EventBus.getDefaultTitle();
        // A camera-created document keeps the default title; any other document shows its file
        // name.
        if (!this.docPath.equals(this.cameraFilePath)) {
            defaultName = FileUtils.getFileName(this.docPath);
        }
        ((TextView) this.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(defaultName);
        this.imageItems = new ArrayList();
        // Pages passed in by the caller, or an empty list; onBackPressed removes this params key.
        if (MainActivity.getAppParams(this).get("image_clip_list") != null) {
            this.addedImagePaths = (ArrayList) MainActivity.getAppParams(this).get("image_clip_list");
        } else {
            this.addedImagePaths = new ArrayList();
        }
        // The spinner shows here; the parse below and reloadImages run without waiting on each
        // other.
        this.setLoadingVisible(true);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // On a JSONException the stack trace is printed, docJson may stay null, and
                    // OpenNextPageTask is never posted.
                    docJson = new JSONObject(FileUtils.readFileText(docPath));
                    JSONArray imgList = docJson.getJSONArray("img");
                    // The JSON is parsed on this worker, but the page list is handed over on the
                    // UI thread.
                    runOnUiThread(new OpenNextPageTask(ImageListActivity.this, imgList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        this.reloadImages(false);
        String variant = PackageInfoUtils.getAppVariant(this);
        // Only the "v4" build shows the wrong-question entry.
        if (variant != null && variant.equals("v4")) {
            this.wrongQuestionLayout.setVisibility(View.VISIBLE);
            this.wrongQuestionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String path = ImageListActivity.this.getCurrentImagePath();
                        // Uses the page's "_sj" file instead of the temp path when that file
                        // exists.
                        File file = new File(path + "_sj");
                        if (file.exists()) {
                            path = path + "_sj";
                        }
                        MainActivity.getAppParams(ImageListActivity.this).put("wrong_question_image", path);
                        MainActivity.getAppParams(ImageListActivity.this).put("wrong_question_doc_path", docPath);
                        ImageListActivity.this.startActivity(new Intent(ImageListActivity.this, SelectWrongQuestionActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        this.thumbnailScroll = findViewById(R.id.rj);
        this.thumbnailStrip = findViewById(R.id.rl);

        // From an edit, the add, text, word, order, pintu, share and remove entries and the zl
        // view are hidden.
        if (this.isFromEdit) {
            this.findViewById(R.id.in).setVisibility(View.GONE);
            this.findViewById(R.id.kb).setVisibility(View.GONE);
            this.findViewById(R.id.l0).setVisibility(View.GONE);
            this.findViewById(R.id.i9).setVisibility(View.GONE);
            this.findViewById(R.id.im).setVisibility(View.GONE);
            this.findViewById(R.id.jb).setVisibility(View.GONE);
            this.findViewById(R.id.iv).setVisibility(View.GONE);
            this.findViewById(R.id.zl).setVisibility(View.GONE);

        }
        // "v5" hides the done button, shows cf and pins the bottom bar above it.
        if (PackageInfoUtils.getAppVariant(this).equals("v5")) {
            this.findViewById(com.me.maccount.R.id.btn_done).setVisibility(View.GONE);
            this.findViewById(R.id.cf).setVisibility(View.VISIBLE);
            this.findViewById(R.id.cc).setVisibility(View.GONE);
            // 底部栏的布局参数
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // -2 is WRAP_CONTENT and rule 2 is RelativeLayout.ABOVE, so the bar sits directly
            // above cf.
            layoutParams.addRule(2, R.id.cf);
            this.bottomBar.setLayoutParams(layoutParams);
        } else {
            findViewById(com.me.maccount.R.id.btn_done).setVisibility(View.VISIBLE);
            findViewById(R.id.cf).setVisibility(View.GONE);
            findViewById(R.id.cc).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call flips the color panel. On, the icons and labels take the "color_main_function"
     * theme color and panel nt shows; off, they take "color_third_text" and nt hides. o1 is hidden
     * either way.
     */
    public final void applyThemeColors() {
        // XOR with true flips the flag.
        this.mainColorEnabled = this.mainColorEnabled ^ true;
        if (this.mainColorEnabled) {
            Bitmap colorIcon = BitmapFactory.decodeResource(this.getResources(), com.me.maccount.R.drawable.ic_image_list_color);
            ((ImageView) this.findViewById(R.id.tg)).setColorFilter(ViewUtils.getThemeColor(this, "color_main_function"));
            ((TextView) this.findViewById(R.id.agi)).setTextColor(ViewUtils.getThemeColor(this, "color_main_function"));
            ((ImageView) this.findViewById(R.id.th)).setColorFilter(ViewUtils.getThemeColor(this, "color_main_function"));
            ((TextView) this.findViewById(R.id.agj)).setTextColor(ViewUtils.getThemeColor(this, "color_main_function"));
        } else {
            ((ImageView) this.findViewById(R.id.tg)).setColorFilter(ViewUtils.getThemeColor(this, "color_third_text"));
            ((TextView) this.findViewById(R.id.agi)).setTextColor(ViewUtils.getThemeColor(this, "color_third_text"));
            ((ImageView) this.findViewById(R.id.th)).setColorFilter(ViewUtils.getThemeColor(this, "color_third_text"));
            ((TextView) this.findViewById(R.id.agj)).setTextColor(ViewUtils.getThemeColor(this, "color_third_text"));
        }
        this.findViewById(R.id.nt).setVisibility(this.mainColorEnabled ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.o1).setVisibility(View.GONE);
    }

    /**
     * The nt panel; onCreate re-parents its layout rules in the "v5" build.
     */
    public LinearLayout bottomBar;

    /**
     * Immersive devices get black status and navigation bars; others use the theme toolbar color.
     */
    @Override
    public final void initBar() {
        super.initBar();
        if (PackageInfoUtils.isImmersiveDevice(this)) {
            StatusBarUtil.setStatusBarColor(ImageListActivity.this, ContextCompat.getColor(this, com.me.maccount.R.color.black));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, com.me.maccount.R.color.black));
        } else {
            StatusBarUtil.setStatusBarColor(ImageListActivity.this, ViewUtils.getThemeColor(this, "color_toolbar_top"));
            getWindow().setNavigationBarColor(ViewUtils.getThemeColor(this, "color_toolbar_top"));
        }
    }

    /**
     * Acts only on RESULT_OK, and every matched branch ends by refreshing the pages.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the page list as it is.
        if (resultCode == RESULT_OK) {
            Utils.log("onActivityResult: ", requestCode);

            if (requestCode == EDIT_IMAGE_RESULT) {
                // The crop screen may return no "data"; a null list is still passed to
                // FilterApplyThread.
                List imagePaths = null;
                if (data != null) {
                    Serializable serializable = data.getSerializableExtra("data");
                    if (serializable != null) {
                        imagePaths = (List) serializable;
                    }
                }
                ScrollHandler handler = new ScrollHandler(this);
                new FilterApplyThread(this, imagePaths, handler).start();
            } else if (requestCode == REQUEST_CAMERA) {
                ArrayList<String> imagePaths = null;
                if (data != null) {
                    imagePaths = data.getStringArrayListExtra("addImageList");
                }
                if (imagePaths != null) {
                    // Camera pages go to both lists, and reloadImages(true) is told to select the
                    // last page.
                    this.addedImagePaths.addAll(imagePaths);
                    this.newImagePaths.addAll(imagePaths);
                }
                this.reloadImages(true);
            } else if (requestCode == REQUEST_IMAGE_ORDER) {
                ArrayList<String> imagePaths = null;
                if (data != null) {
                    imagePaths = data.getStringArrayListExtra("addImageList");
                }
                if (imagePaths != null) {
                    // The order screen returns the full reordered list, which replaces the old one
                    // rather than being appended.
                    this.addedImagePaths = imagePaths;
                }

                this.reloadImages(false);
            } else {
                this.reloadImages(false);
            }
        }
    }

    /**
     * Puts a one-element list with the current page's key under "image_clip_list", replacing any
     * earlier list; with no pages, get throws.
     */
    public final void saveClipList() {
        ArrayList imagePaths = new ArrayList();
        int current = this.imagePager.getCurrentItem();
        ImageItem item = (ImageItem) this.imageItems.get(current);
        imagePaths.add(FileUtils.getFileKey(item.imagePath));
        MainActivity.getAppParams(this).put("image_clip_list", imagePaths);
    }

    /**
     * Collects each page key once, in pager order, so pages sharing a key appear a single time.
     */
    public final void saveImagePathList() {
        ArrayList imagePaths = new ArrayList();
        for (Object imageItem : this.imageItems) {
            String key = FileUtils.getFileKey(((ImageItem) imageItem).imagePath);
            if (!imagePaths.contains(key)) {
                imagePaths.add(key);
            }
        }
        MainActivity.getAppParams(this).put("image_clip_list", imagePaths);
    }

    /**
     * Renders the intensity bar on the current page and saves it to the page file synchronously on
     * the UI thread. rate = progress/100*2, clamped to at least 1, so progress 20 gives 0.4, which
     * becomes 1 and leaves the image unchanged, while 75 gives 1.5.
     */
    public final void applyIntensity() {
        PhotoView imageView = (PhotoView) this.imagePager.findViewWithTag(this.imagePager.getCurrentItem());
        if (this.currentBitmap == null) {
            this.currentBitmap = this.originalBitmap;
        }
        int progress = this.intensitySeekBar.getProgress();
        float rate = (float) progress / 100.0f * 2.0f;
        AppLog.logObject(progress);
        // rate is passed as the contrast factor, the same position onValueChanged uses for 1 +
        // contrast, with brightness and saturation at 0.
        Bitmap bitmap = SmartCropper.tiaoseban(this.currentBitmap, rate < 1.0f ? 1.0f : rate, 0.0f, 0.0f);
        imageView.setImageBitmap(bitmap);
        ImageItem item = (ImageItem) this.imageItems.get(this.imagePager.getCurrentItem());
        FileUtils.saveBitmap(item.imagePath, bitmap);
    }

    /**
     * True only for camera launches whose JSON "type" is 3; a missing or bad "type" counts as
     * false.
     */
    public final boolean isIdCardMode() {
        if (!this.isCameraLaunch()) {
            return false;
        } else {
            int type = 0;
            try {
                type = docJson.getInt("type");
                return type == 3;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Applies the clicked filter button to the current page, or to all pages when applyToAll is
     * set. If the page already has a non-zero filter stored in the JSON and the button is not the
     * selected one, a confirm dialog with CropResetListener is shown instead. Clicking the
     * already-selected button opens the intensity panel rather than re-filtering.
     */
    public final void applyFilter(final View view, boolean saveFilter) {
        ImageColorItem colorItem = (ImageColorItem) view;
        if (this.hasFilterApplied() && !colorItem.isSelected()) {
            DialogCheck dialog = new DialogCheck((Context) this);
            dialog.setTitleText(getString(com.me.maccount.R.string.pop_clear_pic_data));
            dialog.setOkText(getString(com.me.maccount.R.string.pop_clear_pic_data_button));
            dialog.setContentText(getString(com.me.maccount.R.string.pop_clear_pic_data_sure));
            dialog.listener = new CropResetListener(this, view);
            dialog.show();
        } else {
            this.selectedFilterItem = colorItem;
            int filterType;
            // Gives the same numbers as filterIdToType for all nine buttons, with the default 1
            // covering o4.
            switch (colorItem.getId()) {
                case R.id.np:
                    filterType = 8;
                    break;
                case R.id.nq:
                    filterType = 2;
                    break;
                case R.id.nr:
                    filterType = 6;
                    break;
                case R.id.nv:
                    filterType = 0;
                    break;
                case R.id.nw:
                    filterType = 7;
                    break;
                case R.id.ny:
                    filterType = 4;
                    break;
                case R.id.o3:
                    filterType = 5;
                    break;
                case R.id.o5:
                    filterType = 3;
                    break;
                default:
                    filterType = 1;
                    break;
            }
            this.selectedFilter = filterType;
            AppLog.logObject("selectFilter: " + this.selectedFilter);
            // A false saveFilter deselects the button, so the selected check below always takes
            // the apply branch.
            if (!saveFilter) {
                colorItem.setSelected(false);
            }
            this.intensitySeekBar.setProgress(20);
            if (colorItem.isSelected()) {
                // For every button but nw, a second click on the selected button swaps the filter
                // panel nt for the intensity panel nx.
                if (colorItem.getId() != R.id.nw) {
                    this.findViewById(R.id.nt).setVisibility(View.GONE);
                    this.findViewById(R.id.nx).setVisibility(View.VISIBLE);
                }
            } else {
                // nw opens the intensity panel on its first click too.
                if (colorItem.getId() == R.id.nw) {
                    this.findViewById(R.id.nt).setVisibility(View.GONE);
                    this.findViewById(R.id.nx).setVisibility(View.VISIBLE);
                }
                this.clearFilterSelection();
                colorItem.setSelected(true);
                PhotoView imageView = (PhotoView) this.imagePager.findViewWithTag(this.imagePager.getCurrentItem());
                final ImageItem item = (ImageItem) this.imageItems.get(this.imagePager.getCurrentItem());
                final int oldFilterId = item.filterId;
                // 把当前的filter保存下来
                String pageName = FileUtils.getFileKey(item.imagePath);
                this.filterByPath.put(pageName, selectedFilter);
                // The JSON is written by pager index with the type of the clicked button.
                FileUtils.saveFilterToJson(this.docJson, this.imagePager.getCurrentItem(), ImageListActivity.filterIdToType(colorItem.getId()), this.docPath);

                if (saveFilter) {
                    MainActivity.getAppParams(this).put("current_filter", view.getId());
                }
                if (this.applyToAll) {
                    for (Object imageItem : this.imageItems) {
                        ImageItem clickedItem = (ImageItem) imageItem;
                        ScannerApplication application = (ScannerApplication) this.getApplication();
                        // The map is created on first use and keyed by full image path; with
                        // applyToAll every page gets the clicked id.
                        if (application.filterMap == null) {
                            application.filterMap = new HashMap<>();
                        }
                        application.filterMap.put(clickedItem.imagePath, view.getId());
                    }
                } else {
                    ScannerApplication application = (ScannerApplication) this.getApplication();
                    if (application.filterMap == null) {
                        application.filterMap = new HashMap<>();
                    }
                    application.filterMap.put(item.imagePath, view.getId());
                }

                // A new filter resets the page's slider adjustments on both the item and its view.
                item.filterId = view.getId();
                item.brightness = 0;
                item.contrast = 0.0F;
                item.saturation = 0.0F;
                imageView.filterId = view.getId();
                imageView.brightness = 0;
                imageView.contrast = 0.0F;
                imageView.saturation = 0.0F;
                AppLog.logObject("drawPagerImage xiaoguo: " + item.filterId);

                if (this.originalBitmap == null) {
                    String fullImagePath = FileUtils.getOriginalPath(item.imagePath);
                    this.originalBitmap = FileUtils.loadBitmap(2448, fullImagePath);
                }

                // The original needs no processing, so it is shown and saved at once on the UI
                // thread.
                if (view.getId() == R.id.nv) {
                    this.currentBitmap = this.originalBitmap;
                    imageView.setImageBitmap(this.currentBitmap);
                    if (this.applyToAll) {
                        this.syncEditsToPages();
                    }
                    this.saveEditedBitmap(item, this.originalBitmap);
                } else {
                    this.setLoadingVisible(true);
                    // Created on the UI thread, so the result is displayed there and the spinner
                    // hidden.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            ImageListActivity.this.setLoadingVisible(false);
                            currentBitmap = (Bitmap) msg.obj;
                            imageView.setImageBitmap(currentBitmap);
                            if (applyToAll) {
                                syncEditsToPages();
                            }
                        }
                    };
                    (new Thread() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            // Picks the filter by button id, with nw being zengqiangV2 followed by
                            // a contrast factor of 1.2; any other id returns the original
                            // unchanged.
                            if (view.getId() == R.id.o3) {
                                message.obj = SmartCropper.zengliang(originalBitmap);
                            } else if (view.getId() == R.id.o4) {
                                message.obj = SmartCropper.zengqiangV2(originalBitmap);
                            } else if (view.getId() == R.id.o5) {
                                message.obj = SmartCropper.zengqiangV2Color(originalBitmap);
                            } else if (view.getId() == R.id.nr) {
                                message.obj = SmartCropper.huidu(originalBitmap);
                            } else if (view.getId() == R.id.np) {
                                message.obj = SmartCropper.card(originalBitmap);
                            } else if (view.getId() == R.id.nq) {
                                message.obj = SmartCropper.heibai(originalBitmap);
                            } else if (view.getId() == R.id.ny) {
                                message.obj = SmartCropper.shengmo(originalBitmap);
                            } else if (view.getId() == R.id.nw) {
                                message.obj = SmartCropper.tiaoseban(SmartCropper.zengqiangV2(originalBitmap), 1.2F, 0.0F, 0.0F);
                            } else {
                                message.obj = originalBitmap;
                            }

                            final Bitmap bitmap = (Bitmap) message.obj;
                            // Saved on the worker before the message is sent, so the file is
                            // written before the UI shows the result.
                            saveEditedBitmap(item, bitmap);
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Writes the bitmap to the page's current path, then moves item.imagePath to
     * FileUtils.getTempPath of that path. This is called from worker threads too, so the pager's
     * path array is updated later through runOnUiThread.
     */
    public final void saveEditedBitmap(final ImageItem item, Bitmap bitmap) {
        FileUtils.saveBitmap(item.imagePath, bitmap);
        item.imagePath = FileUtils.getTempPath(item.imagePath);
        // The pager's path array is only written on the main thread. The slot written is the
        // item's own position.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                HackyViewPager pager = ImageListActivity.this.imagePager;
                int position = ImageListActivity.this.imageItems.indexOf(item);
                // indexOf gives -1 when the item has left imageItems, for example after a reload
                // cleared the list, and then nothing is written.
                if (position >= 0) {
                    pager.imagePaths[position] = item.imagePath;
                }
            }
        });
    }

    /**
     * Copies a page's settings onto its PhotoView and shows the bitmap; pages the pager has not
     * created yet have no tagged view and are skipped.
     */
    public final void updatePageImage(int position, Bitmap bitmap) {
        ImageItem item = (ImageItem) this.imageItems.get(position);
        PhotoView imageView = (PhotoView) this.imagePager.findViewWithTag(position);
        if (imageView == null) {
            return;
        }
        imageView.filterId = item.filterId;
        imageView.brightness = item.brightness;
        imageView.contrast = item.contrast;
        imageView.saturation = item.saturation;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Shows the spinner with a freshly loaded rotate animation, or cancels the last animation and
     * hides it.
     */
    public final void setLoadingVisible(boolean visible) {
        this.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            this.loadingAnimation = AnimationUtils.loadAnimation(this, com.me.maccount.R.anim.rotate_animation);
            this.loadingView.startAnimation(this.loadingAnimation);
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            if (this.loadingAnimation != null) {
                this.loadingAnimation.cancel();
            }
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Deselects all nine filter buttons.
     */
    public final void clearFilterSelection() {
        this.originalFilterItem.setSelected(false);
        this.quyinyingFilterItem.setSelected(false);
        this.zengliangFilterItem.setSelected(false);
        this.zengqiangFilterItem.setSelected(false);
        this.zengqiangColorFilterItem.setSelected(false);
        this.huiduFilterItem.setSelected(false);
        this.cardFilterItem.setSelected(false);
        this.heibaiFilterItem.setSelected(false);
        this.shengmoFilterItem.setSelected(false);
    }

    /**
     * Closes the slider panel; apply false zeroes the page's adjustments and shows currentBitmap,
     * the last filter result without slider changes, while apply true keeps them. Either way
     * applyToAll then copies the settings to all pages.
     */
    public final void cancelEdit(boolean apply) {
        this.findViewById(R.id.nt).setVisibility(View.VISIBLE);
        this.findViewById(R.id.o1).setVisibility(View.GONE);
        PhotoView imageView = (PhotoView) this.imagePager.findViewWithTag(this.imagePager.getCurrentItem());
        ImageItem item = (ImageItem) this.imageItems.get(this.imagePager.getCurrentItem());
        if (!apply) {
            item.brightness = 0;
            item.contrast = 0.0F;
            item.saturation = 0.0F;
            imageView.brightness = 0;
            imageView.contrast = 0.0F;
            imageView.saturation = 0.0F;
            imageView.setImageBitmap(this.currentBitmap);
        }

        if (this.applyToAll) {
            this.syncEditsToPages();
        }
    }

    /**
     * Returns the temp-path form of the current page's file, which the wrong-question entry may
     * swap for its "_sj" file.
     */
    public final String getCurrentImagePath() {
        int current = this.imagePager.getCurrentItem();
        ImageItem item = (ImageItem) this.imageItems.get(current);
        return FileUtils.getTempPath(item.imagePath);
    }

    /**
     * Copies the current page's filter and adjustments to every item and to every created
     * PhotoView. Each other page whose path differs from the current one loses its temp file. The
     * current filter type is then written for every name in the JSON "img" array and the JSON is
     * saved; a JSONException skips the save.
     */
    public final void syncEditsToPages() {
        ImageItem current = (ImageItem) this.imageItems.get(this.imagePager.getCurrentItem());
        // 把当前页的设置同步到所有页面
        int i;
        for (i = 0; i < imageItems.size(); ++i) {
            ImageItem item = (ImageItem) this.imageItems.get(i);
            if (!item.imagePath.equals(current.imagePath)) {
                deleteTempFile(item);
            }
            item.filterId = current.filterId;
            item.brightness = current.brightness;
            item.contrast = current.contrast;
            item.saturation = current.saturation;
            PhotoView imageView = (PhotoView) this.imagePager.findViewWithTag(i);
            if (imageView != null) {
                imageView.filterId = current.filterId;
                imageView.brightness = current.brightness;
                imageView.contrast = current.contrast;
                imageView.saturation = current.saturation;
            }
        }
        // 更新json
        final JSONObject js = docJson;
        int filterType = filterIdToType(current.filterId);
        final String path = docPath;
        try {
            JSONObject filterObj = FileUtils.getOrCreateFilterObject(js);
            JSONArray fileNames = js.getJSONArray("img");
            for (i = 0; i < fileNames.length(); i++) {
                filterObj.put(fileNames.getString(i), filterType);
                js.put("filter", filterObj);
            }
            FileUtils.saveJson(path, js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Switch autoEnhanceSwitch;

    /**
     * False with no pages. Otherwise it reads the stored filter type for the current page key,
     * treating a missing key or a JSON error as 0. Since nv maps to 0, the original filter counts
     * as none.
     */
    public final boolean hasFilterApplied() {
        if (this.imageItems.isEmpty()) {
            return false;
        } else {
            ImageItem item = (ImageItem) this.imageItems.get(this.imagePager.getCurrentItem());
            String key = FileUtils.getFileKey(item.imagePath);
            int lastFilter;
            try {
                JSONObject filterObj = FileUtils.getFilterObject(docJson);
                if (filterObj.has(key)) {
                    lastFilter = filterObj.getInt(key);
                } else {
                    lastFilter = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                lastFilter = 0;
            }

            return lastFilter != 0;
        }
    }

    /**
     * Unknown ids map to 0, the same as nv; o4 is the only id mapped to 1.
     */
    public static int filterIdToType(int id) {
        switch (id) {
            case R.id.nr:
                return 6;
            case R.id.nv:
            default:
                return 0;
            case R.id.nw:
                return 7;
            case R.id.ny:
                return 4;
            case R.id.nq:
                return 2;
            case R.id.np:
                return 8;
            case R.id.o5:
                return 3;
            case R.id.o4:
                return 1;
            case R.id.o3:
                return 5;
        }
    }

    /**
     * Pages passed in through "image_clip_list", then grown by camera results or replaced by the
     * reordered list.
     */
    public ArrayList<String> addedImagePaths;
    public final ArrayList<String> clipList = new ArrayList();
    /**
     * Its progress, read as a percentage, sets the contrast factor in applyIntensity; filter
     * changes reset it to 20.
     */
    public SeekBar intensitySeekBar;
    /**
     * -1 until a filter is chosen; sent to the camera screen as "selectFilter".
     */
    public int selectedFilter = -1;
    /**
     * Only the paths returned by the camera in this session.
     */
    public final ArrayList newImagePaths = new ArrayList();
    /**
     * Page key to filter type, set in applyFilter and preferred over the JSON by getFilterViewId.
     */
    public final HashMap filterByPath = new HashMap();

    /**
     * Without camera and storage permission it requests them with code 6, and onPermissionsGranted
     * calls this again. Otherwise it stores a camera_format JSON carrying docPath under "is_add"
     * and the current selectedFilter before starting the camera.
     */
    public final void openCamera() {
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(this.mActivity, 6);
        } else {
            try {
                JSONObject cameraFormat = new JSONObject();
                cameraFormat.put("id", 0);
                cameraFormat.put("type", 2);
                cameraFormat.put("more", 0);
                cameraFormat.put("is_add", docPath);
                cameraFormat.put("selectFilter", selectedFilter);
                MainActivity.getAppParams(this).put("camera_format", cameraFormat);
                Intent intent = new Intent(this, CameraActivity.class);
                this.startActivityForResult(intent, REQUEST_CAMERA);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 清理掉所有页面的临时文件
     */
    public static void deleteAllTempFiles(ImageListActivity activity) {
        // Used by both back-press dialogs before finishing; it deletes only files that exist.
        for (Object imageItem : activity.imageItems) {
            ImageItem item = (ImageItem) imageItem;
            deleteTempFile(item);
        }
    }

    /**
     * Deletes the temp-path form of the page's file when it exists, logging its key.
     */
    public static void deleteTempFile(ImageItem item) {
        String temp = FileUtils.getTempPath(item.imagePath);
        File file = new File(temp);
        if (file.exists()) {
            AppLog.logObject("deleteTemp: " + FileUtils.getFileKey(item.imagePath));
            file.delete();
        }
    }

    /**
     * Starts from the type stored in the JSON for the page key, lets the session override in
     * filterByPath win, and maps the type to a button id. For example, JSON 2 with an override of
     * 5 gives o3. Type 1 or any unknown type gives o4, or o3 when isIdCardMode is true.
     */
    public static int getFilterViewId(ImageListActivity activity, String file) {
        String pageName = FileUtils.getFileKey(file);
        int filterType = FileUtils.getFormatIndex(pageName, activity.docJson);
        if (activity.filterByPath.containsKey(pageName)) {
            // 如果有现有设置
            filterType = (Integer) activity.filterByPath.get(pageName);
        }
        switch (filterType) {
            case 0:
                return R.id.nv;
            case 2:
                return R.id.nq;
            case 3:
                return R.id.o5;
            case 4:
                return R.id.ny;
            case 5:
                return R.id.o3;
            case 6:
                return R.id.nr;
            case 7:
                return R.id.nw;
            case 8:
                return R.id.np;
            default:
                if (activity.isIdCardMode()) {
                    return R.id.o3;
                }
                return R.id.o4;
        }
    }

    /**
     * Shows the spinner and posts the clear and reload to the pager, so both run on the UI thread
     * after pending layout work; selectLast is passed through to ImageListLoadThread.
     */
    public final void reloadImages(final boolean selectLast) {
        this.setLoadingVisible(true);
        this.imagePager.post(new Runnable() {
            @Override
            public final void run() {
                ImageListActivity.this.imageItems.clear();
                new ImageListLoadThread(ImageListActivity.this, selectLast).start();
            }
        });
    }

    public boolean returnStauts;

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Sends only the current page's key; request 99999 reloads the pages on return.
     */
    public final void toWord() {
        this.saveClipList();
        this.startActivityForResult(new Intent(this, ImageWordOneActivity.class), 99999);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onBackPressed() {
        // Removed on every back press, even when a dialog then keeps the screen open.
        MainActivity.getAppParams(this).remove("image_clip_list");
        Intent intent = this.getIntent();
        // A new, unsaved document asks first; confirming deletes the document, clears the cached
        // pages and temp files, and finishes.
        if (intent.getBooleanExtra("isNewDoc", false)) {
            DialogCheck dialogCheck = new DialogCheck((Context) this);
            dialogCheck.setTitleText(getString(com.yalantis.ucrop.R.string.tips));
            dialogCheck.setContentText(getString(com.me.maccount.R.string.not_save_doc_message));
            dialogCheck.listener = new DialogCheck.CheckResultListener() {
                @Override
                public void onDone() {
                    FileUtils.deleteDocument(docPath);
                    imagePager.cachedPages.clear();
                    deleteAllTempFiles(ImageListActivity.this);
                    finish();
                }

                @Override
                public void onCancle() {
                }
            };
            dialogCheck.show();
            return;
        }

        // Dirty means any page with a filter other than nv or a non-zero adjustment; for example,
        // all pages on nv with zeroed sliders go straight back.
        boolean dirty = false;
        for (int i = 0; i < imageItems.size(); i += 1) {
            ImageItem item = (ImageItem) imageItems.get(i);
            if (item.filterId != R.id.nv || item.brightness != 0 || item.contrast != 0 || item.saturation != 0) {
                dirty = true;
            }
        }

        if (dirty) {
            final DialogCheck dialogCheck = new DialogCheck((Context) this);
            dialogCheck.setTitleText(getString(com.me.maccount.R.string.pop_cans_edit_title));
            dialogCheck.setContentText(getString(com.me.maccount.R.string.pop_cans_edit_content));
            dialogCheck.listener = new DialogCheck.CheckResultListener() {
                @Override
                public void onDone() {
                    // Discarding clears the cached pages and every temp file before finishing.
                    imagePager.cachedPages.clear();
                    deleteAllTempFiles(ImageListActivity.this);
                    finish();
                }

                @Override
                public void onCancle() {

                }
            };
            dialogCheck.show();
            return;
        }

        // The clean path clears the cached pages but leaves temp files in place.
        imagePager.cachedPages.clear();
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the "from_only_one" param so it does not last past this screen.
        if (MainActivity.getAppParams(this).get("from_only_one") != null) {
            MainActivity.getAppParams(this).remove("from_only_one");
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only code 6, the camera request from openCamera, is handled; both permissions are
        // checked again before retrying.
        if (requestCode == 6) {
            Utils.log("requestCode = ", requestCode);
            if (EasyPermissions.hasPermissions(this.mActivity, PermissionConstants.storagePermission, "android.permission.CAMERA")) {
                this.openCamera();
            }
        }

    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        AppLog.logObject("requestCode = " + requestCode);
        // Counts the refusal, then shows at most one toast, for the first camera or storage
        // permission in the denied list.
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            Iterator iterator = perms.iterator();

            while (iterator.hasNext()) {
                String perm = (String) iterator.next();
                if ("android.permission.CAMERA".equals(perm)) {
                    ToastUtils.showToast(this, this.getString(com.me.maccount.R.string.camera_permission_denied));
                    return;
                }

                if (PermissionConstants.storagePermission.equals(perm)) {
                    ToastUtils.showToast(this, this.getString(com.me.maccount.R.string.storage_permission_denied) + PermissionConstants.storagePermission);
                    return;
                }
            }

        }
    }

    /**
     * One page of the pager. As an inner class it needs the activity instance, and its constructor
     * reads docJson and filterByPath through getFilterViewId, so the document must be loaded
     * before items are built.
     */
    public final class ImageItem {
        public String imagePath;
        /**
         * A filter button view id, not a type number; filterIdToType converts it.
         */
        public int filterId;
        /**
         * Stays between -300 and 300 when set by the slider; 0 means unchanged.
         */
        public int brightness;

        /**
         * Contrast and saturation stay between -1 and 1 when set by the sliders, and 0 means
         * unchanged for both.
         */
        public float contrast;
        public float saturation;

        public ImageItem(String imagePath) {
            this.imagePath = imagePath;
            this.filterId = ImageListActivity.getFilterViewId(ImageListActivity.this, imagePath);
            ImageListActivity.getFilterViewId(ImageListActivity.this, imagePath);
        }

        @Override
        public final String toString() {
            // Debug text with the path and the filter view id.
            return "DataModelImageList{imageOriginal='" + this.imagePath + '\'' + ", xiaoguo=" + this.filterId + '}';
        }
    }
}
