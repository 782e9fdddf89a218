/*
 * Loads a list of image paths, from a JSON file's "img" array or from a clip list in the app
 * params, picks the best local file variant for each one, and shows each image as an AnnotPageView
 * page in a pager. The toolbar switches the current page between the Normal, Pan, Xiangpi and
 * Xiguan states through the tumoMode, xiguanMode and panEnabled flags. It also sets the colour and
 * stroke width, runs undo and redo on the page's pathHistory, and opens DialogInk dialogs for
 * marks and ink. annotColor, panEnabled and the size seek bar are shared state, and they are
 * pushed to whichever page AdEventDispatcher.currentPageView returns. The click and back handlers
 * turn xiguanMode off before toggling tumoMode, and saving runs on an ImageAnnotSaveThread that
 * reports to an ImageAnnotHandler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.document.ResourceUtil;
import app.log.AppLog;
import statusbar.StatusBarUtil;
import app.ui.AdEventDispatcher;
import app.ui.ImageAnnotColorListener;
import app.ui.ImageAnnotHandler;
import app.ui.ImageAnnotSaveThread;
import app.ui.ViewHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.document.cam.scanner.imagetotext.R;
import com.me.maccount.PaySEventUtils;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every toolbar button, telling them apart by view id.
 */
public class ImageAnnotActivity extends BaseActivity implements View.OnClickListener {

    public final static int DEFAULT_PAGE = 0;
    /**
     * Set in onCreate and compared with openListPath to choose how list entries are turned into
     * file paths.
     */
    public String cameraFilePath = null;
    /**
     * Holds one AnnotPageView.PageModel per image, in list order, and pager positions index
     * straight into it.
     */
    public ArrayList pageItems;
    /**
     * Runs from 0 to 20 and starts at 5. Its progress is read on every getStrokeWidth call, so
     * each style update picks up the current value.
     */
    public SeekBar sizeSeekBar;
    public DialogInk markDialog;
    public DialogInk inkDialog;

    /**
     * Tinted copies of the undo and redo icons, built once in onCreate and shown while an undo or
     * redo is possible.
     */
    public Bitmap leftIconBitmap, rightIconBitmap;
    /**
     * While true, the pager's touch listener returns true, which consumes touches that reach the
     * pager itself so its own paging is skipped.
     */
    public boolean tumoMode = false;
    /**
     * Comes from the "tumo_color" intent extra. A value of 1 makes the starting colour white, and
     * any other value keeps black.
     */
    public int tumoColor = 0;
    public boolean showTumoOnStart;

    /**
     * When non-empty it replaces the JSON "img" array as the page source, and its size is the
     * total shown in the position text.
     */
    public List<String> clipList;

    /**
     * true selects the Pan page state and false selects Xiangpi, and it is restored whenever tumo
     * or Xiguan mode hands control back to setPanMode.
     */
    public boolean panEnabled = true;
    public int annotColor = Color.BLACK;
    /**
     * Set just before the save thread starts, so repeated taps outside tumo mode do not start a
     * second save.
     */
    public boolean payInProgress;
    public NormalViewPager pager;
    public boolean xiguanMode;

    /**
     * Maps progress 0..20 to a fraction 0..0.4 by dividing by 50 (the default of 5 gives 0.1),
     * then passes it to mapProgress with bounds of 1dp and 60dp in pixels.
     */
    public float getStrokeWidth() {
        float min = PubDevice.dip2px(this, 1.0F);
        float max = PubDevice.dip2px(this, 60.0F);
        float progress = sizeSeekBar.getProgress() / 50f;
        return AdEventDispatcher.mapProgress(max, min, progress, min);
    }

    /**
     * Colour absorbed on a page goes through applyColor like a picked colour, and when absorbing
     * ends Xiguan mode is switched off, which puts the page back into Pan or Xiangpi.
     */
    public final AnnotPageView.AnnotPageListener annotPageListener = new AnnotPageView.AnnotPageListener() {
        @Override
        public void onColorAbsorbed(int color) {
            applyColor(color);
        }

        @Override
        public void onAbsorbFinished() {
            if (xiguanMode) {
                toggleXiguanMode();
            }
        }
    };
    /**
     * Only ACTION_UP refreshes the icons, so they update once per finished stroke rather than on
     * every move event.
     */
    public final AnnotDrawView.AnnotDrawListener annotDrawListener = new AnnotDrawView.AnnotDrawListener() {
        @Override
        public void onDrawTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                updateUndoRedoIcons();
            }
        }
    };

    /**
     * Stores the colour and pushes it, together with the current stroke width and pan flag, to the
     * visible page so that the next stroke uses it.
     */
    public void applyColor(int color) {
        findViewById(R.id.uk).setBackgroundColor(color);
        annotColor = color;
        AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
        currentPageView.updateStyle(annotColor, getStrokeWidth(), panEnabled);
    }

    /**
     * Flips tumoMode and swaps the toolbar between the editing layout and the normal layout,
     * including the title, the back icon and whether the undo and redo buttons are visible.
     */
    public void toggleTumoMode() {
        tumoMode = !tumoMode;
        AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
        if (tumoMode) {
            // On entry the page becomes scalable and setPanMode puts it into Pan or Xiangpi,
            // depending on the last choice.
            if (currentPageView != null) {
                currentPageView.setScaleAble(true);
                setPanMode(panEnabled);
            }
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_tumo);

            ((ImageView) findViewById(R.id.u1)).setColorFilter(ResourceUtil.getColor(this, "color_main_function"));
            ((TextView) findViewById(R.id.ah4)).setTextColor(ResourceUtil.getColor(this, "color_main_function"));
            this.findViewById(R.id.nu).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_title)).setText(R.string.annot_tumo);
            ((ImageView) findViewById(R.id.btn_back)).setImageResource(R.drawable.ic_cancle);
            this.findViewById(R.id.bot_layout).setVisibility(View.INVISIBLE);
            // show
            this.findViewById(R.id.h3).setVisibility(View.VISIBLE);
            this.findViewById(R.id.h6).setVisibility(View.VISIBLE);

        } else {
            ((ImageView) this.findViewById(R.id.u1)).setColorFilter
                    (ResourceUtil.getColor(this, "color_third_text"));
            ((TextView) this.findViewById(R.id.ah4)).setTextColor
                    (ResourceUtil.getColor(this, "color_third_text"));

            this.findViewById(R.id.nu).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.text_title)).setText(R.string.image_list_annot);
            ((ImageView) findViewById(R.id.btn_back)).setImageResource(R.drawable.ic_back_black);
            this.findViewById(R.id.bot_layout).setVisibility(View.VISIBLE);
            // hide
            this.findViewById(R.id.h3).setVisibility(View.GONE);
            this.findViewById(R.id.h6).setVisibility(View.GONE);

            // Leaving tumo mode makes the page non-scalable, puts it back in Normal state and
            // clears its path history.
            if (currentPageView != null) {
                currentPageView.setScaleAble(false);
                currentPageView.setPageState(AnnotPageView.PageState.Normal);
                currentPageView.pathHistory.clear();
            }

        }
        // Leaving tumo mode may have cleared the history, so the icons are recomputed whenever a
        // page exists.
        if (currentPageView != null) {
            updateUndoRedoIcons();
        }
    }

    /**
     * Exactly one of the two mode buttons gets the filled background and white text, and the page
     * state is set to Pan or Xiangpi to match.
     */
    public void setPanMode(boolean panEnabled) {
        this.panEnabled = panEnabled;
        AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
        currentPageView.updateStyle(annotColor, getStrokeWidth(), this.panEnabled);
        if (this.panEnabled) {
            this.findViewById(R.id.ie).setBackgroundResource(R.drawable.shape_btn_func);
            this.findViewById(R.id.l7).setBackgroundResource(R.drawable.shape_btn_third_font_border);
            ((Button) this.findViewById(R.id.ie)).setTextColor(Color.WHITE);
            ((Button) this.findViewById(R.id.l7)).setTextColor(ResourceUtil.getColor(this, "color_second_text"));
            this.findViewById(R.id.nt).setVisibility(View.VISIBLE);
            currentPageView.setPageState(AnnotPageView.PageState.Pan);
        } else {
            this.findViewById(R.id.l7).setBackgroundResource(R.drawable.shape_btn_func);
            this.findViewById(R.id.ie).setBackgroundResource(R.drawable.shape_btn_third_font_border);
            ((Button) this.findViewById(R.id.l7)).setTextColor(Color.WHITE);
            ((Button) this.findViewById(R.id.ie)).setTextColor(ResourceUtil.getColor(this, "color_second_text"));
            this.findViewById(R.id.nt).setVisibility(View.GONE);
            currentPageView.setPageState(AnnotPageView.PageState.Xiangpi);
        }
    }

    /**
     * Takes the colour from the background of the clicked layout's first child, which must be a
     * ColorDrawable or the cast fails.
     */
    public void pickPresetColor(int viewId) {
        LinearLayout colorLayout = findViewById(viewId);
        ColorDrawable colorDrawable = (ColorDrawable) colorLayout.getChildAt(0).getBackground();
        int color = colorDrawable.getColor();
        applyColor(color);
    }

    /**
     * When switched off, this does not restore any earlier state: setPanMode reapplies Pan or
     * Xiangpi from panEnabled.
     */
    public void toggleXiguanMode() {
        xiguanMode = !xiguanMode;
        AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
        if (xiguanMode) {
            ((ImageView) findViewById(R.id.um)).setColorFilter(ResourceUtil.getColor(this, "color_main_function"));
            currentPageView.setPageState(AnnotPageView.PageState.Xiguan);
        } else {
            ((ImageView) findViewById(R.id.um)).setColorFilter(ResourceUtil.getColor(this, "color_third_text"));
            setPanMode(panEnabled);
        }
    }

    public String openListPath;
    public JSONObject imageListJson;

    /**
     * Builds a new AnnotPageView for each position and tags it with that position. onCreate sets
     * the offscreen limit to the page count, so all pages are kept alive once created.
     */
    public final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            return (1.f);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AnnotPageView.PageModel pageItem = (AnnotPageView.PageModel) pageItems.get(position);
            AnnotPageView pageView = new AnnotPageView(container.getContext());
            pageView.setTag(position);
            pageView.setAnnotPageListner(annotPageListener);
            pageView.setAnnotDrawListner(annotDrawListener);
            // MATCH_PARENT for both width and height.
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loading is queued with post so that PageLoader runs on the UI thread after the page
            // has been added to the container.
            pageView.post(new PageLoader(pageView, pageItem));
            return (pageView);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Reads the path list of whichever page is visible, so it is called after each stroke, undo,
     * redo and tumo toggle.
     */
    public void updateUndoRedoIcons() {

        boolean canUndo = false, canRedo = false;
        AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
        List<AnnotDrawView.AnnotPath> paths = currentPageView.getPaths();
        // The h3 icon is tinted when any path is active (undoable), and h6 when any is not
        // (redoable). An empty path list leaves both icons plain.
        for (AnnotDrawView.AnnotPath annotPath : paths) {
            if (annotPath.isActive) {
                canUndo = true;
            } else {
                canRedo = true;
            }
        }
        if (canUndo) {
            ((ImageView) findViewById(R.id.h3)).setImageBitmap(leftIconBitmap);
        } else {
            ((ImageView) findViewById(R.id.h3)).setImageResource(R.drawable.ic_gleft);
        }
        if (canRedo) {
            ((ImageView) findViewById(R.id.h6)).setImageBitmap(rightIconBitmap);
        } else {
            ((ImageView) findViewById(R.id.h6)).setImageResource(R.drawable.ic_gright);
        }

    }

    /**
     * Only page selection is handled, and the two scroll callbacks are left empty.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // When clipList is non-empty, pageItems was built from it, so both counts agree. For
            // example, position 0 of three pages shows "1/3".
            int count = ImageAnnotActivity.this.clipList.isEmpty() ? ImageAnnotActivity.this.pageItems.size() : ImageAnnotActivity.this.clipList.size();
            TextView positionText = (TextView) findViewById(R.id.aa_);
            positionText.setText((position + 1) + "/" + count);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ResourceUtil.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ResourceUtil.getColor(this, "color_toolbar_top"));
    }

    /**
     * In tumo mode, Back leaves tumo (turning Xiguan off first) instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (tumoMode) {
            if (xiguanMode) {
                toggleXiguanMode();
            }
            toggleTumoMode();
            return;
        }
        super.onBackPressed();
    }

    /**
     * pageItems must be filled before the pager gets its adapter and offscreen limit, which is why
     * the list is parsed before any pager setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        Intent intent = getIntent();
        tumoColor = intent.getIntExtra("tumo_color", 0);
        showTumoOnStart = getIntent().getBooleanExtra("show_tumo", false);

        if (tumoColor == 1) {
            annotColor = Color.WHITE;
            findViewById(R.id.uk).setBackgroundColor(annotColor);
        }


        Bitmap tmpLeftIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gleft);
        leftIconBitmap = PdfUtils.tintBitmap(tmpLeftIconBitmap, ResourceUtil.getColor(this, "color_main_function"));
        Bitmap tmpRightIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gright);
        rightIconBitmap = PdfUtils.tintBitmap(tmpRightIconBitmap, ResourceUtil.getColor(this, "color_main_function"));

        cameraFilePath = FileUtils.getTempPath("camera_file");
        openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        // The start page defaults to 0 when "image_list_current" is missing from the app params.
        int currentItem = 0;
        if (MainActivity.getAppParams(this).get("image_list_current") != null) {
            currentItem = ((Integer) MainActivity.getAppParams(this).get("image_list_current")).intValue();
        }
        if (MainActivity.getAppParams(this).get("image_clip_list") != null) {
            clipList = (List<String>) MainActivity.getAppParams(this).get("image_clip_list");
        } else {
            clipList = new ArrayList<>();
        }
        pageItems = new ArrayList<>();
        String listText = FileUtils.readFileText(openListPath);
        try {
            imageListJson = new JSONObject(listText);
            JSONArray items = imageListJson.getJSONArray("img");
            // A non-empty clip list replaces the parsed array completely, but the JSON must still
            // parse for the pages to load.
            if (!clipList.isEmpty()) {
                items = new JSONArray();
                for (String s : clipList) {
                    items.put(s);
                }
            }
            for (int i = 0; i < items.length(); i++) {
                String item = items.getString(i);
                String localItem;
                // When the opened list is the camera temp list, entries are resolved with
                // getTempPath, and otherwise with toLocalPath.
                if (openListPath.equals(cameraFilePath)) {
                    localItem = FileUtils.getTempPath(item);
                } else {
                    localItem = FileUtils.toLocalPath(item);
                }
                String finalItem = localItem;

                // An "_edit" file wins over an "_sj" file, and the base path is kept when neither
                // exists. For example, if item "a" has a file "a_edit", finalItem becomes
                // "a_edit".
                File olgoFile = new File(localItem + "_edit");
                if (olgoFile.exists()) {
                    finalItem = finalItem + "_edit";
                } else {
                    olgoFile = new File(localItem + "_sj");
                    if (olgoFile.exists()) {
                        finalItem = finalItem + "_sj";
                    }
                }
                // After that, a "_temp" file for an image-list launch or a "_crop" file for a
                // camera launch, both derived from getBasePath of the chosen path, takes priority.
                if (isImageListLaunch()) {
                    String basePath = FileUtils.getBasePath(finalItem);
                    if (new File(basePath + "_temp").exists()) {
                        finalItem = basePath + "_temp";
                    }
                } else if (isCameraLaunch()) {
                    String basePath = FileUtils.getBasePath(finalItem);
                    if (new File(basePath + "_crop").exists()) {
                        finalItem = basePath + "_crop";
                    }
                }
                AppLog.d("ImageAnnotActivity: " + finalItem);
                AnnotPageView.PageModel pageItem =
                        new AnnotPageView.PageModel(finalItem);
                pageItems.add(pageItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImageButton btnBack = findViewById(R.id.btn_back);

        ImageButton undoLeftBtn = findViewById(R.id.h3);
        ImageButton redoRightBtn = findViewById(R.id.h6);
        TextView titleText = findViewById(R.id.text_title);

        pager = findViewById(R.id.ahp);
        pager.setAdapter(new ImagePagerAdapter());
        // Keeping every page offscreen keeps each page's drawn paths alive while the user swipes
        // between images.
        pager.setOffscreenPageLimit(pageItems.size());
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(currentItem);
        // Returning tumoMode means touches are consumed only in tumo mode, and the pager pages
        // normally otherwise.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return tumoMode;
            }
        });
        // Called directly so the position text is set even when setCurrentItem dispatches no
        // selection, as happens for page 0.
        pageChangeListener.onPageSelected(currentItem);

        sizeSeekBar = findViewById(R.id.a80);
        sizeSeekBar.setMax(20);
        // ViewHelper.setSeekBarMinOne is applied only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewHelper.setSeekBarMinOne(sizeSeekBar);
        }
        sizeSeekBar.setProgress(5);
        ((TextView) findViewById(R.id.aad)).setText(String.valueOf(5));

        // Each progress change updates the label and sends the new width, along with the current
        // colour and pan flag, to the visible page.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView textView = findViewById(R.id.aad);
                textView.setText("" + progress);

                AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
                currentPageView.updateStyle(annotColor, getStrokeWidth(), panEnabled);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The mark dialog keeps its own defaults, and its result is added to the visible page as a
        // mark.
        markDialog = new DialogInk(this);
        markDialog.callback = new DialogInk.InkDoneListener() {
            @Override
            public void onInkDone(String content, int color, float sizeProgress, float alphaProgress) {
                AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
                currentPageView.addMark(content, color, sizeProgress, alphaProgress);
            }
        };
        // The ink dialog starts at size 30 and alpha 100, clears its input after sending, and adds
        // its result to the visible page as ink.
        inkDialog = new DialogInk(this);
        inkDialog.defaultSizeProgress = 30;
        inkDialog.defaultAlphaProgress = 100;
        inkDialog.clearAfterSend = true;
        inkDialog.hint = getString(R.string.image_ink_text);
        inkDialog.callback = new DialogInk.InkDoneListener() {
            @Override
            public void onInkDone(String content, int color, float sizeProgress, float alphaProgress) {
                AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
                currentPageView.addInk(content, color, sizeProgress, alphaProgress);
            }
        };
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.f_).setOnClickListener(this);

        findViewById(R.id.h3).setOnClickListener(this);
        findViewById(R.id.h6).setOnClickListener(this);
        findViewById(R.id.ki).setOnClickListener(this);
        findViewById(R.id.e_).setOnClickListener(this);
        findViewById(R.id.e9).setOnClickListener(this);
        findViewById(R.id.eb).setOnClickListener(this);
        findViewById(R.id.uj).setOnClickListener(this);
        findViewById(R.id.um).setOnClickListener(this);

        // preset color
        findViewById(R.id.u_).setOnClickListener(this);
        findViewById(R.id.ua).setOnClickListener(this);
        findViewById(R.id.ub).setOnClickListener(this);
        findViewById(R.id.uc).setOnClickListener(this);
        findViewById(R.id.ud).setOnClickListener(this);
        findViewById(R.id.ue).setOnClickListener(this);
        findViewById(R.id.uf).setOnClickListener(this);
        // pan or xiangpi
        findViewById(R.id.ie).setOnClickListener(this);
        findViewById(R.id.l7).setOnClickListener(this);

        // After a 500 ms delay, tumo mode is toggled on the UI thread if the intent asked for it.
        // toggleTumoMode skips page setup when no page exists yet, and an interrupt means tumo
        // mode is never shown.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(500);
                    ImageAnnotActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showTumoOnStart) toggleTumoMode();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }

    /**
     * The id checks are separate ifs rather than an else-if chain, so each click is tested against
     * every id, including the Xiguan check below.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            this.onBackPressed();
        }
        if (view.getId() == R.id.f_) {
            // In tumo mode this button discards the page's paths and leaves tumo. Outside tumo
            // mode it starts a background save once, showing the loading indicator.
            PaySEventUtils.onEvent("VIP_FROM_IMAGE_ANNOT", true);
            AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
            if (tumoMode) {
                if (xiguanMode) {
                    toggleXiguanMode();
                }
                currentPageView.resetPaths();
                toggleTumoMode();
            } else if (!payInProgress) {
                payInProgress = true;
                showLoading();
                ImageAnnotHandler handler = new ImageAnnotHandler(this);
                new ImageAnnotSaveThread(this, handler).start();
            }
        }

        // Undo and redo act only on the visible page's pathHistory, and the icons are then
        // recomputed from its paths.
        if (view.getId() == R.id.h3) {
            AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
            currentPageView.pathHistory.undo();
            updateUndoRedoIcons();

        }
        if (view.getId() == R.id.h6) {
            AnnotPageView currentPageView = (AnnotPageView) AdEventDispatcher.currentPageView(pager);
            currentPageView.pathHistory.redo();
            updateUndoRedoIcons();
        }
        // This button toggles tumo mode, turning Xiguan off first so the page never stays in the
        // Xiguan state.
        if (view.getId() == R.id.ki) {
            if (xiguanMode) {
                toggleXiguanMode();
            }
            toggleTumoMode();
        }

        // The mark and ink dialogs are opened with showInk(true) and showInk(false) respectively.
        if (view.getId() == R.id.e_) {
            markDialog.showInk(true);
        }
        if (view.getId() == R.id.e9) {
        }
        if (view.getId() == R.id.eb) {
            inkDialog.showInk(false);
        }
        if (view.getId() == R.id.uj) {
            AnnotPageView.PageModel item = (AnnotPageView.PageModel) pageItems.get(pager.getCurrentItem());
            // Configures the colour picker builder with the current colour and button labels, and
            // the chosen colour is delivered to an ImageAnnotColorListener.
            top.defaults.colorpicker.OooO0O0_2.OooO00o_2 builder = new top.defaults.colorpicker.OooO0O0_2.OooO00o_2(this);
            builder.OooO0O0 = annotColor;
            builder.OooO0OO = true;
            builder.OooO0Oo = getString(R.string.btn_correct);
            builder.OooO0o0 = getString(R.string.btn_cancle);
            builder.OooO0o = true;
            builder.OooO0oO = true;
            top.defaults.colorpicker.OooO0O0_2 dialog = new top.defaults.colorpicker.OooO0O0_2(builder);
            dialog.OooO0O0(new ImageAnnotColorListener(this));
        }
        // Any click other than this button turns Xiguan mode off, so for example picking a preset
        // colour also leaves colour absorbing.
        if (view.getId() == R.id.um) {
            toggleXiguanMode();
        } else {
            if (xiguanMode) {
                toggleXiguanMode();
            }
        }

        // The seven preset swatches share one handler, and each one takes its colour from its own
        // first child.
        if (view.getId() == R.id.u_
                || view.getId() == R.id.ua
                || view.getId() == R.id.ub
                || view.getId() == R.id.uc
                || view.getId() == R.id.ud
                || view.getId() == R.id.ue
                || view.getId() == R.id.uf) {
            pickPresetColor(view.getId());
        }

        // These two buttons choose the Pan and Xiangpi states, and the choice is remembered in
        // panEnabled.
        if (view.getId() == R.id.ie) {
            setPanMode(true);
        }
        if (view.getId() == R.id.l7) {
            setPanMode(false);
        }
    }

}
