/*
 * Runs a landscape signature pad where the user draws on an AnnotDrawView with a pen or an eraser.
 * Preset swatches, a color picker dialog and a size seek bar set the paint, and every change
 * writes color, width and mode straight into the draw view's fields and then invalidates it. On
 * confirm, the bounding box of the visible pen strokes is cut from the view's canvas bitmap and
 * saved as a PNG. A copy goes to the save path, and the file path is returned as the "signPath"
 * result. The undo and redo icons are refreshed when a stroke ends and after each undo or redo,
 * and onDestroy drops "current_sign_path" and restores portrait orientation.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.DialogSaveCallback;
import app.ui.SignColorListener;
import app.ui.ViewHelper;

import app.document.FileUtils;
import app.document.ViewUtils;

import app.log.AppLog;

import statusbar.StatusBarUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

public class MakeSignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Drawing surface, assigned in onCreate; its paths list drives the undo/redo icons and its
     * canvasBitmap is the source of the saved crop.
     */
    public AnnotDrawView drawView;
    /**
     * Shared by both modes: its progress (0 to 30) is the size of whichever mode is active, and
     * getStrokeWidth reads it directly.
     */
    public SeekBar sizeSeekBar;
    /**
     * Current ink color, defaulting to black; presets and the color picker replace it, and the
     * eraser keeps it too because the whole paint state is pushed together.
     */
    public int penColor = Color.BLACK;
    public boolean isPenMode;
    /**
     * Last seek bar position for each mode, kept apart so switching modes restores that mode's own
     * size.
     */
    public int penSize,eraserSize;
    /**
     * Tinted copies of the arrow icons, built in onCreate and shown only while an undo or redo is
     * possible.
     */
    public Bitmap rightArrowBitmap;
    public Bitmap leftArrowBitmap;

    {
        // Default sizes in seek bar units, set before onCreate reads them.
        penSize = 8;
        eraserSize = 30;
    }
    /**
     * Registered on drawView in onCreate; ACTION_UP is the only action it reacts to, so the icons
     * are not rebuilt on every move event.
     */
    public final AnnotDrawView.AnnotDrawListener drawListener = new AnnotDrawView.AnnotDrawListener() {
        @Override
        public final void onDrawTouch(MotionEvent motionEvent) {
            // refresh the undo/redo buttons once a stroke is finished
            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                updateUndoRedoIcons();
        }
    };
    {
        // The screen starts in pen mode, so onCreate puts penSize on the seek bar.
        isPenMode = true;
    }

    /**
     * isPenMode is assigned before setProgress because a progress change runs the seek bar
     * listener, which saves the value into penSize or eraserSize based on isPenMode. Reversed, the
     * restored size would be written into the mode being left. getStrokeWidth then reads the
     * progress that was just restored.
     */
    public final void setPenMode(boolean needSetPen) {
        this.isPenMode = needSetPen;
        sizeSeekBar.setProgress(needSetPen ? this.penSize : this.eraserSize);
        AnnotDrawView annotView = this.drawView;
        int color = this.penColor;
        float strokeWidth = getStrokeWidth();
        boolean penMode = this.isPenMode;
        annotView.paintColor = color;
        annotView.paintWidth = strokeWidth;
        annotView.isPenMode = penMode;
        annotView.invalidate();
        // The ie button (pen) and the l7 button (eraser) swap the filled and the outlined style,
        // so the active mode shows white text on a filled background.
        if (isPenMode) {
            findViewById(com.document.cam.scanner.imagetotext.R.id.ie).setBackgroundResource(R.drawable.shape_btn_func);
            findViewById(com.document.cam.scanner.imagetotext.R.id.l7).setBackgroundResource(R.drawable.shape_btn_third_font_border);
            ((Button) findViewById(com.document.cam.scanner.imagetotext.R.id.ie)).setTextColor(Color.WHITE);
            ((Button) findViewById(com.document.cam.scanner.imagetotext.R.id.l7)).setTextColor(ViewUtils.getThemeColor(this, "color_second_text"));
        } else {
            findViewById(com.document.cam.scanner.imagetotext.R.id.l7).setBackgroundResource(R.drawable.shape_btn_func);
            findViewById(com.document.cam.scanner.imagetotext.R.id.ie).setBackgroundResource(R.drawable.shape_btn_third_font_border);
            ((Button) findViewById(com.document.cam.scanner.imagetotext.R.id.l7)).setTextColor(Color.WHITE);
            ((Button) findViewById(com.document.cam.scanner.imagetotext.R.id.ie)).setTextColor(ViewUtils.getThemeColor(this, "color_second_text"));
        }
    }

    /**
     * Maps progress to pixels using bounds of 1dp and 60dp. The fraction is progress/100, and with
     * a maximum of 30 it never goes above 0.3. For example, a progress of 8 passes 0.08 to
     * AdEventDispatcher.interpolate together with the two pixel bounds.
     */
    public final float getStrokeWidth() {
        float minWidth = (float) PubDevice.dip2px(this, 1.0f);
        float seekBarProgress = (sizeSeekBar.getProgress() * 1.0f) / 100.0f;
        float maxWidth = (float) PubDevice.dip2px(this, 60.0f);
        return  AdEventDispatcher.interpolate(maxWidth, minWidth, seekBarProgress, minWidth);
    }

    /**
     * An active path can still be undone, and an inactive one is an undone path waiting for redo,
     * so one pass sets both flags. With no paths, both buttons fall back to the untinted
     * resources.
     */
    public final void updateUndoRedoIcons() {
        boolean hasUndo = false;
        boolean hasRedo = false;
        for (AnnotDrawView.AnnotPath annotPath : drawView.paths) {
            if (annotPath.isActive) {
                hasUndo = true;
            } else {
                hasRedo = true;
            }
        }
        if (hasUndo) {
            ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.h3)).setImageBitmap(leftArrowBitmap);
        } else {
            ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.h3)).setImageResource(R.drawable.ic_gleft);
        }
        if (hasRedo) {
            ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.h6)).setImageBitmap(rightArrowBitmap);
        } else {
            ((ImageView) findViewById(com.document.cam.scanner.imagetotext.R.id.h6)).setImageResource(R.drawable.ic_gright);
        }
    }

    /**
     * The status bar and the navigation bar both get the theme's "color_toolbar_top" color.
     */
    @Override
    public final void initBar() {
        super.initBar();
            StatusBarUtil.setStatusBarColor(this, ViewUtils.getThemeColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getThemeColor(this, "color_toolbar_top"));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each view id is tested in its own if rather than an else-if chain, so every test runs on
     * each click. After the confirm branch calls finish(), the remaining tests still run but match
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==com.yalantis.ucrop.R.id.btn_back)
        {
            onBackPressed();
        }
        if(view.getId()== com.document.cam.scanner.imagetotext.R.id.f_)
        {
            // Seeds for the box: each point can only lower the minimums and raise the maximums.
            int minX = 99999;
            int minY = 99999;
            int maxX = 0;
            int maxY = 0;
            int pointCount = 0;
            // bounding box of all visible pen strokes, padded by half the stroke width
            for (AnnotDrawView.AnnotPath annotPath : drawView.paths) {
                if (annotPath.isActive && annotPath.isPen) {
                    // Half the stroke width, truncated, so the box also covers the ink around each
                    // point; a width of 9 pads by 4.
                    int mRadius = (int) (((float) annotPath.width) / 2.0f);
                    for (Point point : annotPath.points) {
                        minX = Math.min(minX, point.x - mRadius);
                        maxX = Math.max(maxX, point.x + mRadius);
                        minY = Math.min(minY, point.y - mRadius);
                        maxY = Math.max(maxY, point.y + mRadius);
                        pointCount+=1;
                    }
                }
            }
            Bitmap bitmap;
            String filename = null;
            // Fewer than 3 points across all visible pen strokes counts as no signature. The pad
            // is cleared, and filename stays null for the copy and the result below.
            if (pointCount < 3) {
                drawView.clear();
            } else {
                // Example: points with x from 100 to 300 and a width of 10 give minX 95 and maxX
                // 305, so the bitmap is 210 pixels wide.
                int height = maxY - minY;
                int width = maxX - minX;
                bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                // Drawing at the negative box origin shifts the box's top-left corner to (0,0),
                // which crops the full canvas to the signature. ARGB_8888 keeps the background
                // transparent in the PNG.
                canvas.drawBitmap(drawView.canvasBitmap, (float)(-minX), (float)(-minY), new Paint());
                filename = FileUtils.getSignPath(FileUtils.createFileName());
                FileUtils.saveBitmapAs(bitmap, filename, Bitmap.CompressFormat.PNG);

                int margin = PubDevice.dip2px(this, 12.0f);
                FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams((width + margin)+margin, (height + margin)+margin);
                layoutParams.leftMargin = minX - margin;
                layoutParams.topMargin = minY - margin;
                // Cleared only after canvasBitmap has been copied into the crop, so the crop is
                // taken first.
                drawView.clear();
            }
            AppLog.logObject("sign path :" + filename);
            // The copy keeps the same file name in the save directory, and the result still
            // reports the original sign path.
            String str_file = FileUtils.getFileName(filename);
            FileUtils.copyFile(filename, FileUtils.getSavePath(this, str_file));
            Intent intent = new Intent();
            intent.putExtra("signPath",filename);
            // The caller receives RESULT_OK with the path under "signPath" whether or not a
            // signature was saved.
            setResult(RESULT_OK,intent);
            finish();
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.h3)
        {
            // The draw listener only fires on touch events, so undo and redo refresh the icons
            // themselves.
            drawView.undo();
            updateUndoRedoIcons();
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.h6)
        {
            drawView.redo();
            updateUndoRedoIcons();
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.uj)
        {
            // Builds the color picker dialog starting from the current pen color, with the confirm
            // and cancel labels; the chosen color is handled by a SignColorListener created with
            // this activity.
            top.defaults.colorpicker.OooO0O0_2.OooO00o_2 builder = new top.defaults.colorpicker.OooO0O0_2.OooO00o_2(this);
            builder.OooO0O0 = this.penColor;
            builder.OooO0OO = true;
            builder.OooO0Oo = getString(R.string.btn_correct);
            builder.OooO0o0 = getString(com.yalantis.ucrop.R.string.btn_cancle);
            builder.OooO0o = true;
            builder.OooO0oO = true;
            new top.defaults.colorpicker.OooO0O0_2(builder).OooO0O0(new SignColorListener(this));
        }
        // All seven swatch ids go through selectPresetColor, which reads the color from the
        // clicked view itself.
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.u_)
        {
            selectPresetColor(view.getId());
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.ua)
        {
            selectPresetColor(view.getId());
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.ub)
        {
            selectPresetColor(view.getId());
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.uc)
        {
            selectPresetColor(view.getId());
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.ud)
        {
            selectPresetColor(view.getId());
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.ue)
        {
            selectPresetColor(view.getId());
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.uf)
        {
            selectPresetColor(view.getId());
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.ie)
        {
            setPenMode(true);
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.l7)
        {
            setPenMode(false);
        }
        if(view.getId()==com.document.cam.scanner.imagetotext.R.id.vj)
        {
            // The path to remove comes from the view's tag, and the DialogSaveCallback holding
            // that path receives the dialog's answer.
            String signPath = (String) view.getTag();
            DialogCheck dialogCheck = new DialogCheck((Context) this);
            dialogCheck.setTitleText(getString(R.string.pop_sign_remove_title));
            dialogCheck.setContentText(getString(R.string.pop_sign_remove_content));
            dialogCheck.listener = new DialogSaveCallback(signPath);
            dialogCheck.show();
        }
    }

    /**
     * The swatch must be a LinearLayout whose first child has a ColorDrawable background, or the
     * casts throw. The color is shown in the uk preview, stored as penColor and pushed to the draw
     * view with the current width and mode.
     */
    public final void selectPresetColor(int viewId) {
        int color = ((ColorDrawable) ((LinearLayout) findViewById(viewId)).getChildAt(0).getBackground()).getColor();
        findViewById(com.document.cam.scanner.imagetotext.R.id.uk).setBackgroundColor(color);
        this.penColor = color;
        AnnotDrawView annotView = this.drawView;
        float strokeWidth = getStrokeWidth();
        boolean penMode = this.isPenMode;
        annotView.paintColor = color;
        annotView.paintWidth = strokeWidth;
        annotView.isPenMode = penMode;
        annotView.invalidate();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.b8);
        // Locked to landscape while signing; onDestroy sets portrait back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Bitmap bitmapLeftArrow = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gleft);
        // Both arrows are tinted with the theme's "color_main_function" color to mark the enabled
        // state.
        leftArrowBitmap = PdfUtils.tintBitmap(bitmapLeftArrow, ViewUtils.getThemeColor(this, "color_main_function"));
        Bitmap bitmapRightArrow = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gright);
        rightArrowBitmap = PdfUtils.tintBitmap(bitmapRightArrow, ViewUtils.getThemeColor(this, "color_main_function"));
        ImageButton btnBackShare = (ImageButton) findViewById(com.yalantis.ucrop.R.id.btn_back);
        ImageButton imgUndo = (ImageButton) findViewById(com.document.cam.scanner.imagetotext.R.id.h3);
        ImageButton imgRedo = (ImageButton) findViewById(com.document.cam.scanner.imagetotext.R.id.h6);
        TextView txtTitle = (TextView) findViewById(com.yalantis.ucrop.R.id.text_title);
        sizeSeekBar = (SeekBar) findViewById(com.document.cam.scanner.imagetotext.R.id.a80);
        // A maximum of 30 caps the stroke fraction at 0.3. SeekBar.setMin only exists from Android
        // O, so the lower bound is raised through ViewHelper on those versions alone.
        sizeSeekBar.setMax(30);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewHelper.setSeekBarMinOne(sizeSeekBar);
        }
        // Set before the listener is attached, so this first value does not reach the still-null
        // drawView.
        sizeSeekBar.setProgress(isPenMode ? penSize : eraserSize);
        ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aad)).setText("" + penSize);
        // Attached before drawView is assigned at the end of onCreate, so any progress change in
        // between would dereference null. The handler updates the label, pushes the new width, and
        // saves the progress as the active mode's size.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                   @Override
                   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                       ((TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.aad)).setText("" + progress);
                        AnnotDrawView annotView = drawView;
                        int color = penColor;
                        float strokeWidth = getStrokeWidth();
                        boolean penMode = isPenMode;
                        annotView.paintColor = color;
                        annotView.paintWidth = strokeWidth;
                        annotView.isPenMode = penMode;
                        annotView.invalidate();
                        if (isPenMode) {
                            penSize = progress;
                        } else {
                            eraserSize = progress;
                        }
                    }

                    @Override
                    public final void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public final void onStopTrackingTouch(SeekBar seekBar) {

                    }

        });
        drawView = (AnnotDrawView) findViewById(com.document.cam.scanner.imagetotext.R.id.po);
        drawView.setAnnotDrawListner(drawListener);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.f_).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.h3).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.h6).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.uj).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.u_).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ua).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ub).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.uc).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ud).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ue).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.uf).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ie).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.l7).setOnClickListener(this);
        // Drawing is enabled, then the starting color, width and mode are pushed so the first
        // stroke uses them.
        drawView.setCanDraw(true);
        AnnotDrawView annotView = drawView;
        int color = penColor;
        float strokeWidth = getStrokeWidth();
        boolean penMode = isPenMode;
        annotView.paintColor = color;
        annotView.paintWidth = strokeWidth;
        annotView.isPenMode = penMode;
        annotView.invalidate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the shared "current_sign_path" entry when the screen goes away, whether or not a
        // signature was saved.
        if (MainActivity.getAppParams(this).containsKey("current_sign_path")) {
            MainActivity.getAppParams(this).remove("current_sign_path");
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, so a user who becomes VIP elsewhere finds su hidden on return.
        if (UserResultData.isVip()) {
            findViewById(com.document.cam.scanner.imagetotext.R.id.su).setVisibility(View.GONE);
        }
    }
}
