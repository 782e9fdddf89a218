package com.module.zjz;

import app.document.ResourceUtil;
import app.document.ToastUtils;

import app.log.Logger;

import app.ui2.ColorTabListener;
import app.ui2.GradientHelper;

import statusbar.StatusBarUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.module.zjz.bean.ZjzColorBean;
import com.module.zjz.bean.ZjzItemBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Background colour of the ID photo. The cut-out person (the body_seg foreground that
 * ForegroundSegmentThread leaves in ZjzItemDetailActivity.tempFileKey, a Base64 PNG) is shown over
 * a preview of the background; the tabs switch between solid colours and gradients. "Next" paints
 * the photo at the size's pixel size on the chosen background, here on the device, and opens
 * ZjzSaveActivity with it.
 */
public class ZjzSelectColorV2Activity extends ZjzBaseActivity implements View.OnClickListener {
    public ZjzItemBean itemBean;
    public ZjzColorAdapter colorAdapter;
    /**
     * Carries the background behind the person; GradientHelper paints it.
     */
    public View previewView;
    public ImageView personView;
    public TabLayout tabLayout;
    public RecyclerView colorRecycler;
    /**
     * ZjzColorBean.TAB_SOLID or ZjzColorBean.TAB_GRADIENT.
     */
    public int selectedTab;
    public Bitmap foreground;

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ResourceUtil.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ResourceUtil.getColorByName(this, "color_toolbar_top"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemBean = (ZjzItemBean) getIntent().getSerializableExtra("itembean");
        foreground = decodeForeground(ZjzItemDetailActivity.tempFileKey);
        // Both the size and the cut-out are needed for everything below.
        if (itemBean == null || foreground == null) {
            ToastUtils.showToast(R.string.load_error, this);
            finish();
            return;
        }
        setContentView(R.layout.activity_zjz_select_color_v2);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_title)).setText(itemBean.p_name);
        previewView = findViewById(R.id.view_preview_bg);
        personView = findViewById(R.id.iv_person);
        personView.setImageBitmap(foreground);
        sizePreview();

        ZjzColorBean start = defaultColor(itemBean);
        selectedTab = findInTab(start, ZjzColorBean.TAB_SOLID) != null ? ZjzColorBean.TAB_SOLID : ZjzColorBean.TAB_GRADIENT;

        colorRecycler = findViewById(R.id.rec_color);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ZjzColorAdapter(this, ZjzColorBean.getList(selectedTab));
        colorRecycler.setAdapter(colorAdapter);

        tabLayout = findViewById(R.id.tab_color);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.zjz_color_solid), selectedTab == ZjzColorBean.TAB_SOLID);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.zjz_color_gradient), selectedTab == ZjzColorBean.TAB_GRADIENT);
        // Added after the tabs, so building them does not replace the starting colour.
        tabLayout.addOnTabSelectedListener(new ColorTabListener(this));

        applyColor(start);
    }

    /**
     * Gives the preview the photo's aspect ratio at most 60% of the screen wide.
     */
    private void sizePreview() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);
        int photoWidth = itemBean.getWith() > 0 ? itemBean.getWith() : foreground.getWidth();
        int photoHeight = itemBean.getHeight() > 0 ? itemBean.getHeight() : foreground.getHeight();
        int height = (int) (width * (photoHeight / (float) photoWidth));
        for (View view : new View[]{previewView, personView}) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = height;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * The first colour of p_colors that the colour tabs offer, else white.
     */
    private static ZjzColorBean defaultColor(ZjzItemBean itemBean) {
        if (!TextUtils.isEmpty(itemBean.p_colors)) {
            for (int i = 0; i < itemBean.p_colors.length(); i++) {
                ZjzColorBean bean = ZjzColorBean.findById(String.valueOf(itemBean.p_colors.charAt(i)));
                if (bean != null) {
                    return bean;
                }
            }
        }
        return ZjzColorBean.getList(ZjzColorBean.TAB_SOLID).get(0);
    }

    private static ZjzColorBean findInTab(ZjzColorBean bean, int tab) {
        for (ZjzColorBean candidate : ZjzColorBean.getList(tab)) {
            if (candidate.id.equals(bean.id)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Makes the colour the photo's background: the preview, the item's colours and the marked
     * swatch follow it.
     */
    public void applyColor(ZjzColorBean bean) {
        GradientHelper.applyGradient(bean, previewView, GradientDrawable.RECTANGLE, false);
        itemBean.startColor = bean.startColor;
        itemBean.endColor = bean.endColor;
        itemBean.select_color_id = bean.id;
        colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_next) {
            saveAndNext();
        }
    }

    /**
     * Paints the photo on its background, writes it to the cache and opens ZjzSaveActivity with
     * it.
     */
    public void saveAndNext() {
        String colorId = colorIdOf(itemBean.startColor, itemBean.endColor);
        itemBean.select_color_id = colorId;
        Bitmap photo = composePhoto(foreground, itemBean);
        String path = writePhoto(photo, itemBean);
        photo.recycle();
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(R.string.save_fail, this);
            return;
        }
        Intent intent = new Intent(this, ZjzSaveActivity.class);
        intent.putExtra("itembean", itemBean);
        intent.putExtra("select_color_id", colorId);
        intent.putExtra("tempPath", path);
        startActivity(intent);
    }

    /**
     * The id of the colour with these start and end colours in the current tab (the tab listener
     * sets the colours without an id), else the id already kept.
     */
    private String colorIdOf(String startColor, String endColor) {
        List<ZjzColorBean> list = colorAdapter.colorList;
        if (list != null) {
            for (ZjzColorBean bean : list) {
                if (bean.startColor.equalsIgnoreCase(startColor) && bean.endColor.equalsIgnoreCase(endColor)) {
                    return bean.id;
                }
            }
        }
        return itemBean.select_color_id;
    }

    /**
     * The photo at the item's pixel size (the cut-out's own size when the item has none): the
     * background from startColor at the top to endColor at the bottom, then the person scaled to
     * cover the frame, centred across and standing on the bottom edge.
     */
    public static Bitmap composePhoto(Bitmap person, ZjzItemBean itemBean) {
        int width = itemBean.getWith() > 0 ? itemBean.getWith() : person.getWidth();
        int height = itemBean.getHeight() > 0 ? itemBean.getHeight() : person.getHeight();
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setShader(new LinearGradient(0, 0, 0, height, Color.parseColor(itemBean.startColor),
                Color.parseColor(itemBean.endColor), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, background);
        float scale = Math.max(width / (float) person.getWidth(), height / (float) person.getHeight());
        float drawWidth = person.getWidth() * scale;
        float drawHeight = person.getHeight() * scale;
        float left = (width - drawWidth) / 2f;
        float top = height - drawHeight;
        canvas.drawBitmap(person, null, new RectF(left, top, left + drawWidth, top + drawHeight),
                new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return photo;
    }

    /**
     * Writes the photo in the item's format (PNG for "png", JPEG otherwise). A JPEG is made
     * smaller step by step while it is above p_size_max KB. Returns the path, or null on failure.
     */
    public String writePhoto(Bitmap photo, ZjzItemBean itemBean) {
        boolean png = "png".equalsIgnoreCase(itemBean.p_format);
        String extension = TextUtils.isEmpty(itemBean.p_format) ? "jpg" : itemBean.p_format;
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "zjz_" + System.currentTimeMillis() + "." + extension);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (png) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            int quality = 95;
            photo.compress(Bitmap.CompressFormat.JPEG, quality, out);
            long limit = itemBean.p_size_max * 1024L;
            while (limit > 0 && out.size() > limit && quality > 30) {
                quality -= 5;
                out.reset();
                photo.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.writeTo(stream);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.logError("zjz write photo: " + e.getMessage());
            return null;
        }
    }

    private static Bitmap decodeForeground(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
