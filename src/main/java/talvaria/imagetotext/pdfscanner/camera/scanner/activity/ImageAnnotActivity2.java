/*
 * Runs an image annotation screen: a ViewPager of AnnotPageView pages, one per image path passed
 * in the intent, plus controls for a tumo drawing mode, a xiguan color-absorbing mode, pan versus
 * Xiangpi page states, a stroke width seek bar, color swatches, an ink text dialog and a watermark
 * panel. onClick sends every button to toggleTumoMode, toggleXiguanMode, setPanMode or
 * applyAnnotColor. These share the flags tumoMode, xiguanMode and panEnabled and the value
 * annotColor, and push them to the page picked by AdEventDispatcher.findPage through updateStyle
 * or setPageState. Page listeners report back: a finished stroke refreshes the undo and redo
 * icons, and an absorbed color becomes the annotation color. Saving runs on an
 * ImageAnnotSaveThread2 that is paired with an ImageAnnotHandler2.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.document.ViewUtils;
import app.log.AppLog;
import app.ui.AdEventDispatcher;
import app.ui.ImageAnnotColorListener2;
import app.ui.ImageAnnotHandler2;
import app.ui.ImageAnnotSaveThread2;
import app.ui.ImageAnnotWatermarkListener;
import app.ui.ViewHelper;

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
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.document.cam.scanner.imagetotext.R;
import com.me.maccount.PaySEventUtils;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;

public class ImageAnnotActivity2 extends BaseActivity implements View.OnClickListener {
    public static final int defaultIndex = 0;
    /**
     * One AnnotPageView.PageModel per image, built in onCreate; its size drives the adapter count,
     * the offscreen limit and the "n/total" counter.
     */
    public ArrayList pageList;
    public int annotColor = Color.BLACK;
    public WatermarkHelper watermarkHelper;
    /**
     * Only page selection matters here; the counter shows position plus one, so page index 2 of 5
     * reads "3/5".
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
            ((TextView) ImageAnnotActivity2.this.findViewById(R.id.aa_)).setText((position + 1) + "/" + ImageAnnotActivity2.this.pageList.size());
        }
    };
    /**
     * Tinted copies of the left and right arrow icons, built once in onCreate and shown by
     * refreshDrawIcons when the matching kind of path exists.
     */
    public Bitmap leftBitmap;
    public Bitmap rightBitmap;
    public NormalViewPager viewPager;
    public boolean xiguanMode;
    public boolean vipLoading;
    public SeekBar seekBar;
    public boolean tumoMode;
    /**
     * True means the page is in the Pan state and false means the Xiangpi state; leaving xiguan
     * mode or entering tumo mode restores whichever one this holds.
     */
    public boolean panEnabled = true;
    public DialogInk inkDialog;
    public final AnnotPageView.AnnotPageListener annotPageListener = new AnnotPageView.AnnotPageListener() {
        @Override
        public final void onAbsorbFinished() {
            // Absorbing ends the xiguan mode only if it is still on, so a finish reported after
            // the user already left it does not switch it back on.
            if (ImageAnnotActivity2.this.xiguanMode) {
                ImageAnnotActivity2.this.toggleXiguanMode();
            }
        }

        @Override
        public final void onColorAbsorbed(int color) {
            ImageAnnotActivity2.this.applyAnnotColor(color);
        }
    };
    public final AnnotDrawView.AnnotDrawListener annotDrawListener = new AnnotDrawView.AnnotDrawListener() {
        @Override
        public final void onDrawTouch(MotionEvent motionEvent) {
            // Only a finished touch (ACTION_UP) rebuilds the icons, so the arrows update once per
            // stroke rather than on every move event.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                ImageAnnotActivity2.this.refreshDrawIcons();
            }
        }
    };

    /**
     * Maps seek bar progress 0..100 to a fraction, then hands it to computeStrokeWidth with the 1
     * dp and 60 dp bounds in pixels. The default progress of 10 gives a fraction of 0.1.
     */
    public final float getStrokeWidth() {
        float minWidth = PubDevice.dip2px(this, 1.0f);
        float maxWidth = PubDevice.dip2px(this, 60.0f);
        float progress = ((float) this.seekBar.getProgress()) / 100.0f;
        return AdEventDispatcher.computeStrokeWidth(maxWidth, minWidth, progress, minWidth);
    }

    /**
     * Updates the swatch preview and the stored color first, then pushes the color, the current
     * width and the pan flag to the page, so the next stroke uses them.
     */
    public final void applyAnnotColor(int color) {
        this.findViewById(R.id.uk).setBackgroundColor(color);
        this.annotColor = color;
        AnnotPageView targetPage = (AnnotPageView) AdEventDispatcher.findPage(this.viewPager);
        targetPage.updateStyle(this.annotColor, this.getStrokeWidth(), this.panEnabled);
    }

    /**
     * Flips tumo mode and restyles the whole screen. Entering makes the page scalable, reapplies
     * the saved pan or Xiangpi state and shows the undo/redo arrows in place of the bottom bar.
     * Leaving reverses that. Icons are refreshed last in both cases.
     */
    public final void toggleTumoMode() {
        this.tumoMode = !this.tumoMode;
        AnnotPageView currentPage = (AnnotPageView) AdEventDispatcher.findPage(this.viewPager);

        if (this.tumoMode) {
            // The page may be null here, so page changes are skipped when there is none; the
            // toolbar changes below still run.
            if (currentPage != null) {
                currentPage.setScaleAble(true);
                setPanMode(this.panEnabled);
            }

            Bitmap icon = BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_tumo);
            icon = PdfUtils.tintBitmap(
                    icon,
                    getResources().getColor(com.me.maccount.R.color.colorPrimary)
            );

            ((ImageView) findViewById(R.id.u1)).setImageBitmap(icon);
            ((TextView) findViewById(R.id.ah4)).setTextColor(getResources().getColor(com.me.maccount.R.color.colorPrimary));

            // The tinted icon and primary text color mark the tumo button as active while the mode
            // is on.
            findViewById(R.id.nu).setVisibility(View.VISIBLE);
            ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(com.me.maccount.R.string.annot_tumo);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.me.maccount.R.drawable.ic_cancle);

            // INVISIBLE rather than GONE keeps the bottom bar's space in the layout while the undo
            // and redo arrows show.
            findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.h3).setVisibility(View.VISIBLE);
            findViewById(R.id.h6).setVisibility(View.VISIBLE);

        } else {
            ((ImageView) findViewById(R.id.u1)).setImageResource(com.me.maccount.R.drawable.ic_tumo);
            ((TextView) findViewById(R.id.ah4)).setTextColor(-10790053);

            // The literal text color restores the inactive look that the primary color replaced on
            // entry.
            findViewById(R.id.nu).setVisibility(View.GONE);
            ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(com.me.maccount.R.string.image_list_annot);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.me.maccount.R.drawable.ic_back_black);

            findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.h3).setVisibility(View.GONE);
            findViewById(R.id.h6).setVisibility(View.GONE);

            // Clearing the path history on exit means undo and redo start empty the next time the
            // mode is entered.
            if (currentPage != null) {
                currentPage.setScaleAble(false);
                currentPage.setPageState(AnnotPageView.PageState.Normal);
                currentPage.pathHistory.clear();
            }
        }

        refreshDrawIcons();
    }

    /**
     * Stores the choice before updating the page style, because updateStyle reads panEnabled. Then
     * it swaps the highlight between the two buttons and sets the matching page state.
     */
    public final void setPanMode(boolean pan) {
        this.panEnabled = pan;
        AnnotPageView targetPage = (AnnotPageView) AdEventDispatcher.findPage(this.viewPager);
        targetPage.updateStyle(this.annotColor, this.getStrokeWidth(), this.panEnabled);
        if (this.panEnabled) {
            this.findViewById(R.id.ie).setBackgroundResource(com.me.maccount.R.drawable.shap_btn_blue);
            this.findViewById(R.id.l7).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_third_font_border);
            ((Button) this.findViewById(R.id.ie)).setTextColor(Color.WHITE);
            ((Button) this.findViewById(R.id.l7)).setTextColor(-11974327);
            // The nt view is shown only in pan mode.
            this.findViewById(R.id.nt).setVisibility(View.VISIBLE);
            targetPage.setPageState(AnnotPageView.PageState.Pan);
        } else {
            this.findViewById(R.id.l7).setBackgroundResource(com.me.maccount.R.drawable.shap_btn_blue);
            this.findViewById(R.id.ie).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_third_font_border);
            ((Button) this.findViewById(R.id.l7)).setTextColor(Color.WHITE);
            ((Button) this.findViewById(R.id.ie)).setTextColor(-11974327);
            this.findViewById(R.id.nt).setVisibility(View.GONE);
            targetPage.setPageState(AnnotPageView.PageState.Xiangpi);
        }
    }

    /**
     * Entering sets the page to the Xiguan state and returns early. Leaving has no state of its
     * own to restore, so it calls setPanMode to put back Pan or Xiangpi from panEnabled.
     */
    public final void toggleXiguanMode() {
        this.xiguanMode = !this.xiguanMode;
        AnnotPageView targetPage = (AnnotPageView) AdEventDispatcher.findPage(this.viewPager);
        if (this.xiguanMode) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_xiguan);
            ((ImageView) this.findViewById(R.id.um)).setImageBitmap(PdfUtils.tintBitmap(icon, this.getResources().getColor(com.me.maccount.R.color.colorPrimary)));
            targetPage.setPageState(AnnotPageView.PageState.Xiguan);
            return;
        }
        ((ImageView) this.findViewById(R.id.um)).setImageResource(com.me.maccount.R.drawable.ic_xiguan);
        setPanMode(this.panEnabled);
    }

    /**
     * Reads the color from the background of the swatch's first child. This needs the view to be a
     * LinearLayout whose child 0 has a ColorDrawable background, or the casts throw
     * ClassCastException.
     */
    public final void applyColorFromView(int viewId) {
        applyAnnotColor(((ColorDrawable) ((LinearLayout) this.findViewById(viewId)).getChildAt(0).getBackground()).getColor());
    }

    /**
     * Active paths light the left arrow and inactive paths light the right arrow. Each arrow falls
     * back to its plain drawable when no path of that kind exists.
     */
    public final void refreshDrawIcons() {
        AnnotPageView targetPage = (AnnotPageView) AdEventDispatcher.findPage(this.viewPager);
        boolean leftPaths = false;
        boolean rightPaths = false;

        // Highlight the undo/redo buttons depending on which kinds of paths exist
        for (AnnotDrawView.AnnotPath annotPath : targetPage.getPaths()) {
            if (annotPath.isActive) {
                leftPaths = true;
            } else {
                rightPaths = true;
            }
        }

        if (leftPaths) {
            ((ImageView) findViewById(R.id.h3)).setImageBitmap(leftBitmap);
        } else {
            ((ImageView) findViewById(R.id.h3)).setImageResource(com.me.maccount.R.drawable.ic_gleft);
        }

        if (rightPaths) {
            ((ImageView) findViewById(R.id.h6)).setImageBitmap(rightBitmap);
        } else {
            ((ImageView) findViewById(R.id.h6)).setImageResource(com.me.maccount.R.drawable.ic_gright);
        }
    }

    @Override
    public final void onBackPressed() {
        // In tumo mode, back does not leave the screen. It ends xiguan mode first, then tumo mode,
        // so both modes are restored in the reverse order of how they nest.
        if (this.tumoMode) {
            if (this.xiguanMode) {
                this.toggleXiguanMode();
            }

            this.toggleTumoMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The branches are separate if statements rather than an else chain, so each click is
        // tested against every id below.
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            this.onBackPressed();
        }

        if (view.getId() == R.id.f_) {
            PaySEventUtils.onEvent("VIP_FROM_IMAGE_ANNOT", true);
            AnnotPageView targetPage = (AnnotPageView) AdEventDispatcher.findPage(this.viewPager);

            // In tumo mode this button commits the page's annotations and leaves the mode. Outside
            // it, the button starts a save.
            if (this.tumoMode) {
                targetPage.commitAnnot();
                this.toggleTumoMode();
            } else if (!this.vipLoading) {
                this.vipLoading = true;
                this.showLoading();
                ImageAnnotHandler2 handler = new ImageAnnotHandler2(this);
                new ImageAnnotSaveThread2(this, handler).start();
            }
        }

        if (view.getId() == R.id.h3) {
            AnnotPageView targetPage = (AnnotPageView) AdEventDispatcher.findPage(this.viewPager);
            // Undo and redo act on the page's path history, then refresh the arrows so their look
            // matches what remains.
            targetPage.pathHistory.undo();
            this.refreshDrawIcons();
        }

        if (view.getId() == R.id.h6) {
            AnnotPageView targetPage = (AnnotPageView) AdEventDispatcher.findPage(this.viewPager);
            targetPage.pathHistory.redo();
            this.refreshDrawIcons();
        }

        if (view.getId() == R.id.ki) {
            this.toggleTumoMode();
        }

        if (view.getId() == R.id.e_) {
            // prepareViews is called only on API 26 and above; the watermark view is made visible
            // on every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.watermarkHelper.prepareViews();
            }

            View watermarkView = this.watermarkHelper.watermarkView;
            watermarkView.setVisibility(View.VISIBLE);
        }

        if (view.getId() == R.id.e9) {
        }

        if (view.getId() == R.id.eb) {
            this.inkDialog.show();
        }

        if (view.getId() == R.id.uj) {
            int currentItem = this.viewPager.getCurrentItem();
            AnnotPageView.PageModel pageData = (AnnotPageView.PageModel) this.pageList.get(currentItem);

            // The builder starts from the current annotColor and carries the confirm and cancel
            // labels; ImageAnnotColorListener2 receives the result.
            top.defaults.colorpicker.OooO0O0_2.OooO00o_2 builder = new top.defaults.colorpicker.OooO0O0_2.OooO00o_2(this);
            builder.OooO0O0 = this.annotColor;
            builder.OooO0OO = true;
            builder.OooO0Oo = this.getString(com.me.maccount.R.string.btn_correct);
            builder.OooO0o0 = this.getString(com.yalantis.ucrop.R.string.btn_cancle);
            builder.OooO0o = true;
            builder.OooO0oO = true;

            top.defaults.colorpicker.OooO0O0_2 dialog = new top.defaults.colorpicker.OooO0O0_2(builder);
            dialog.OooO0O0(new ImageAnnotColorListener2(this));
        }

        // Any click other than the xiguan button itself turns xiguan mode off if it is on. A
        // swatch or pan tap therefore cancels absorbing before its own action runs.
        if (view.getId() == R.id.um) {
            this.toggleXiguanMode();
        } else if (this.xiguanMode) {
            this.toggleXiguanMode();
        }

        if (view.getId() == R.id.u_) {
            this.applyColorFromView(view.getId());
        }

        if (view.getId() == R.id.ua) {
            this.applyColorFromView(view.getId());
        }

        if (view.getId() == R.id.ub) {
            this.applyColorFromView(view.getId());
        }

        if (view.getId() == R.id.uc) {
            this.applyColorFromView(view.getId());
        }

        if (view.getId() == R.id.ud) {
            this.applyColorFromView(view.getId());
        }

        if (view.getId() == R.id.ue) {
            this.applyColorFromView(view.getId());
        }

        if (view.getId() == R.id.uf) {
            this.applyColorFromView(view.getId());
        }

        // These two buttons pick between pan and Xiangpi, and setPanMode updates both the page and
        // the button highlights.
        if (view.getId() == R.id.ie) {
            this.setPanMode(true);
        }

        if (view.getId() == R.id.l7) {
            this.setPanMode(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);

        // Both arrow icons are tinted with the theme color "color_main_function" once here, so
        // refreshDrawIcons can reuse them without decoding again.
        this.leftBitmap = PdfUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_gleft), ViewUtils.getColorByName(this, "color_main_function"));
        this.rightBitmap = PdfUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_gright), ViewUtils.getColorByName(this, "color_main_function"));

        FileUtils.getDirPath("camera_file");
        ArrayList<String> images = getIntent().getStringArrayListExtra("image_list");
        // pageList is built only when the intent carries "image_list".
        if (images != null) {
            this.pageList = new ArrayList<>();

            for (int i = 0; i < images.size(); i++) {
                String path = images.get(i);
                // A sibling file with "_edit" appended takes the place of the plain image. For
                // example, "p1.jpg" becomes "p1.jpg_edit" when that file exists. A path already
                // ending in "_edit" is kept as is.
                if (!path.endsWith("_edit") && new File(path + "_edit").exists()) {
                    path = path + "_edit";
                }

                AnnotPageView.PageModel pageData = new AnnotPageView.PageModel(path);
                this.pageList.add(pageData);
            }
        }

        ImageButton backBtn = this.findViewById(com.yalantis.ucrop.R.id.btn_back);
        ImageButton leftBtn = this.findViewById(R.id.h3);
        ImageButton rightBtn = this.findViewById(R.id.h6);
        TextView titleText = this.findViewById(com.yalantis.ucrop.R.id.text_title);

        this.viewPager = this.findViewById(R.id.ahp);
        this.viewPager.setAdapter(new ImagePagerAdapter());
        // The offscreen limit equals the page count, so the pager keeps every page view alive and
        // each page's annotations stay in memory while the user swipes.
        this.viewPager.setOffscreenPageLimit(this.pageList.size());
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);

        int currentPos = this.getIntent().getIntExtra("current", 0);
        this.viewPager.setCurrentItem(currentPos);
        // Returning true while tumoMode is set consumes the pager's touch events so it does not
        // page away during drawing; outside tumo mode the events pass through.
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return tumoMode;
            }
        });
        // Called directly so the counter shows the starting page even if setCurrentItem fired no
        // selection callback.
        this.pageChangeListener.onPageSelected(currentPos);

        this.seekBar = this.findViewById(R.id.a80);
        // Progress runs from 0 to 100 and starts at 10; the label beside the bar mirrors it.
        this.seekBar.setMax(100);

        // setSeekBarMinOne is called only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewHelper.setSeekBarMinOne(this.seekBar);
        }

        this.seekBar.setProgress(10);
        ((TextView) this.findViewById(R.id.aad)).setText(String.valueOf(10));

        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int pos, boolean fromUser) {
                ((TextView) ImageAnnotActivity2.this.findViewById(R.id.aad)).setText(String.valueOf(pos));
                // Each progress change sends the new width, with the current color and pan flag,
                // to the page, so strokes follow the bar live.
                AnnotPageView targetPage = (AnnotPageView) AdEventDispatcher.findPage(ImageAnnotActivity2.this.viewPager);
                targetPage.updateStyle(annotColor, getStrokeWidth(), panEnabled);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Only inkDialog, built next, is kept in a field; this instance and its addMark callback
        // are not.
        new DialogInk(this).callback = new DialogInk.InkDoneListener() {
            @Override
            public final void onInkDone(String text, int color, float size, float alpha) {
                AnnotPageView targetPage = (AnnotPageView) AdEventDispatcher.findPage(ImageAnnotActivity2.this.viewPager);
                targetPage.addMark(text, color, size, alpha);
            }
        };

        // The ink dialog opens with size 30 and alpha 100, clears its text after sending and shows
        // a hint. The text it returns is added as ink on the page.
        this.inkDialog = new DialogInk(this);
        this.inkDialog.defaultSizeProgress = 30;
        this.inkDialog.defaultAlphaProgress = 100;
        this.inkDialog.clearAfterSend = true;
        this.inkDialog.hint = this.getString(com.me.maccount.R.string.image_ink_text);
        this.inkDialog.callback = new DialogInk.InkDoneListener() {
            @Override
            public final void onInkDone(String text, int color, float size, float alpha) {
                AnnotPageView targetPage = (AnnotPageView) AdEventDispatcher.findPage(ImageAnnotActivity2.this.viewPager);
                targetPage.addInk(text, color, size, alpha);
            }
        };

        // Every control shares this activity as its click listener, so onClick dispatches on the
        // view id.
        this.findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        this.findViewById(R.id.f_).setOnClickListener(this);
        this.findViewById(R.id.h3).setOnClickListener(this);
        this.findViewById(R.id.h6).setOnClickListener(this);
        this.findViewById(R.id.ki).setOnClickListener(this);
        this.findViewById(R.id.e_).setOnClickListener(this);
        this.findViewById(R.id.e9).setOnClickListener(this);
        this.findViewById(R.id.eb).setOnClickListener(this);
        this.findViewById(R.id.uj).setOnClickListener(this);
        this.findViewById(R.id.um).setOnClickListener(this);
        this.findViewById(R.id.u_).setOnClickListener(this);
        this.findViewById(R.id.ua).setOnClickListener(this);
        this.findViewById(R.id.ub).setOnClickListener(this);
        this.findViewById(R.id.uc).setOnClickListener(this);
        this.findViewById(R.id.ud).setOnClickListener(this);
        this.findViewById(R.id.ue).setOnClickListener(this);
        this.findViewById(R.id.uf).setOnClickListener(this);
        this.findViewById(R.id.ie).setOnClickListener(this);
        this.findViewById(R.id.l7).setOnClickListener(this);

        AppLog.logObject("ImageAnnotActivity2");

        // The watermark helper wraps the ahx container and reports back through
        // ImageAnnotWatermarkListener.
        View watermarkContainer = this.findViewById(R.id.ahx);
        this.watermarkHelper = new WatermarkHelper(this, watermarkContainer);
        this.watermarkHelper.listener = new ImageAnnotWatermarkListener(this);
    }

    /**
     * Checked on every resume rather than only in onCreate, so the su layout hides once the user
     * becomes VIP, even after returning from another screen.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (UserResultData.isVip()) {
            View vipLayout = this.findViewById(R.id.su);
            vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives each image its own AnnotPageView, tagged with its position, and uses the view itself
     * as the pager's key object.
     */
    public final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            viewGroup.removeView((View) obj);
        }

        /**
         * The count comes straight from pageList, so the list must be set before the adapter is
         * attached in onCreate.
         */
        @Override
        public final int getCount() {
            return ImageAnnotActivity2.this.pageList.size();
        }

        @Override
        public final float getPageWidth(int position) {
            return 1.0f;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            // The page gets its position tag and both activity listeners before it is added, so
            // touch and absorb events reach the activity from its first layout.
            AnnotPageView.PageModel pageData = (AnnotPageView.PageModel) ImageAnnotActivity2.this.pageList.get(position);
            AnnotPageView targetPage = new AnnotPageView(viewGroup.getContext());
            targetPage.setTag(position);
            targetPage.setAnnotPageListner(ImageAnnotActivity2.this.annotPageListener);
            targetPage.setAnnotDrawListner(ImageAnnotActivity2.this.annotDrawListener);
            // MATCH_PARENT for both dimensions, so each page fills the pager.
            viewGroup.addView(targetPage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Loading is posted to the page's message queue, so PageLoader runs after the view has
            // been added to the pager rather than inside instantiateItem.
            Runnable loader = new PageLoader(targetPage, pageData);
            targetPage.post(loader);

            return targetPage;
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself, so a plain identity check is enough to
            // match a view to its key.
            return view == obj;
        }
    }
}
