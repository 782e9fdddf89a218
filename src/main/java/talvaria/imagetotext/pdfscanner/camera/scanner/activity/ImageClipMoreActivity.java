/*
 * Multi-page crop editor that pages through a document's images, lets the user adjust each page's
 * crop bounds, rotation and mirroring, and then saves them. onCreate turns the list JSON's image
 * names into full paths and one PageClip per page in clipStates. It then hands these to a
 * ViewPager whose adapter builds a ScannerImageLayout per page, tagged with pageTag(position), so
 * later code can find the page's view with findViewWithTag. Crop points are copied from the
 * visible page into its PageClip before navigation or saving, and the save button starts a
 * ClipSaveThread that reports to an ImageClipHandler. editSuffix defaults to "_edit" and can be
 * overridden by the "end_edit" app param.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.DelayedPageUpdateThread;
import app.ui.ImageClipHandler;
import app.ui.StringHelper;

import app.document.FileUtils;
import app.document.ImageUtils;
import app.document.ResourceUtil;

import app.log.Logger;

import statusbar.StatusBarUtil;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageClipMoreActivity extends BaseActivity implements android.view.View.OnClickListener {
    public String cameraFilePath = null;
    /**
     * The same tag string is used for setTag, findViewWithTag and loadedPages, so all three must
     * agree. Page 2, for example, is joined from "clicp" and 2.
     */
    public static String pageTag(int page) {
        return StringHelper.join("clicp", page);
    }

    /**
     * 打开的文档列表路径
     */
    public String openListPath;
    public ArrayList<String> clipList;
    public JSONObject documentJson;
    /**
     * Parallel to clipStates: both lists get one full path per page, added in the same order.
     */
    public ArrayList imagePaths;
    public NormalViewPager viewPager;
    public ArrayList clipStates;
    public boolean busy;
    /**
     * A single flag for the whole screen, flipped by every mirror tap whichever page is showing.
     */
    public boolean mirrored;
    /**
     * Reset to true whenever the user moves to another page with the previous or next buttons.
     */
    public boolean autoBound;
    /**
     * 结束编辑时文件名后缀
     */
    public String editSuffix;
    /**
     * 避免重复刷新
     */
    public final ArrayList loadedPages = new ArrayList();
    /**
     * Page indices where the bounds toggle was pressed; the contains check keeps each index to one
     * entry.
     */
    public final ArrayList markedIndices = new ArrayList();

    /**
     * Per-page edit state that outlives the page view: points is null until crop points are saved,
     * and rotation holds the accumulated degrees.
     */
    public final class PageClip {
        public final String path;

        public PageClip(String path) {
            this.points = null;
            this.path = path;
        }

        public float[] points;
        public float rotation;
    }

    {
        // The instance initializer runs before any constructor body and sets the defaults that
        // onCreate may then override.
        this.cameraFilePath = null;
        this.autoBound = true;
        this.editSuffix = "_edit";
    }

    /**
     * Requires the current page's view to exist, because the lookup goes through its tag.
     */
    public final void savePoints() {
        ScannerImageLayout pageLayout = (ScannerImageLayout) this.viewPager.findViewWithTag(pageTag(this.viewPager.getCurrentItem()));
        ((PageClip) this.clipStates.get(this.viewPager.getCurrentItem())).points = pageLayout.getPoints();
    }

    /**
     * Changes only the icon and label: true shows ic_bound_out with image_clip_all, and false
     * shows ic_bound_in with image_clip_auto. Applying the bounds to the page is done by the
     * caller.
     */
    public final void setAutoBound(boolean enabled) {
        this.autoBound = enabled;
        ImageView imageView = findViewById(R.id.sb);
        imageView.setImageResource(enabled ? com.me.maccount.R.drawable.ic_bound_out : com.me.maccount.R.drawable.ic_bound_in);
        TextView textView = findViewById(R.id.a_t);
        textView.setText(enabled ? com.me.maccount.R.string.image_clip_all : com.me.maccount.R.string.image_clip_auto);
    }

    /**
     * Saved points are cleared because they were measured on the unrotated bitmap. Rotation wraps
     * back toward zero: 270 + 90 = 360 becomes 0, and -270 - 90 = -360 becomes 0. This keeps
     * values strictly between -360 and 360.
     */
    public final void rotatePage(float rotation) {
        ScannerImageLayout scannerImageLayout = (ScannerImageLayout) this.viewPager.findViewWithTag(pageTag(this.viewPager.getCurrentItem()));
        scannerImageLayout.updateBitmap(ImageUtils.rotateBitmap(scannerImageLayout.getBitmap(), rotation, false));
        PageClip pageClip = (PageClip) this.clipStates.get(this.viewPager.getCurrentItem());
        pageClip.points = null;
        pageClip.rotation += rotation;
        if (Math.abs(pageClip.rotation) >= 360.0f) {
            pageClip.rotation += pageClip.rotation > 0.0f ? -360.0f : 360.0f;
        }
    }

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrollStateChanged(int state) {
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int position) {
            ((TextView) ImageClipMoreActivity.this.findViewById(R.id.aa_)).setText((position + 1) + "/" + ImageClipMoreActivity.this.clipStates.size());
            // A DelayedPageUpdateThread starts only for pages whose tag is not yet in loadedPages.
            if (!ImageClipMoreActivity.this.loadedPages.contains(ImageClipMoreActivity.pageTag(position))) new DelayedPageUpdateThread(ImageClipMoreActivity.this).start();
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ag);
        String endEdit = (String) MainActivity.getAppParams(this).get("end_edit");
        if (endEdit != null) {
            this.editSuffix = endEdit;
        }
        // Starts each creation with no page counted as loaded.
        this.loadedPages.clear();
        this.cameraFilePath = FileUtils.getCameraPath("camera_file");
        openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        int currentIndex = (Integer) MainActivity.getAppParams(this).get("image_list_current");
        if (MainActivity.getAppParams(this).get("image_clip_list") != null) {
            clipList = (ArrayList<String>) MainActivity.getAppParams(this).get("image_clip_list");
        } else {
            clipList = new ArrayList<>();
        }
        clipStates = new ArrayList<>();
        imagePaths = new ArrayList<>();
        String documentText = FileUtils.readText(openListPath);
        try {
            documentJson = new JSONObject(documentText);
            JSONArray images = documentJson.getJSONArray("img");
            // Same precedence as on the single-page screen: a non-empty clipList overrides the
            // selected items, which override the stored "img" array.
            if (MainActivity.getAppParams(this).get("image_selected_item") != null) {
                List<String> list = (List<String>) MainActivity.getAppParams(this).get("image_selected_item");
                JSONArray jsonArray = new JSONArray();
                for (String name : list) {
                    jsonArray.put(name);
                }
                images = jsonArray;
            }
            if (clipList != null && !clipList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (String name : clipList) {
                    jsonArray.put(name);
                }
                images = jsonArray;
            }
            for (int i = 0; i < images.length(); i++) {
                String path = images.getString(i);
                // Each name becomes a full path in the camera directory for the camera list,
                // otherwise in the document directory.
                if (openListPath.equals(cameraFilePath)) {
                    path = FileUtils.getCameraPath(path);
                } else {
                    path = FileUtils.getDocumentPath(path);
                }
                clipStates.add(new PageClip(path));
                imagePaths.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        Logger.logObject("reloadData clip: " + imagePaths.toString());
        viewPager = findViewById(R.id.ahp);
        viewPager.setAdapter(new ClipPagerAdapter());
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentIndex);
        // Called directly so the counter and the page-load check run for the starting page,
        // whether or not setCurrentItem fired the listener.
        pageChangeListener.onPageSelected(currentIndex);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.f_).setOnClickListener(this);
        findViewById(R.id.ia).setOnClickListener(this);
        findViewById(R.id.ib).setOnClickListener(this);
        findViewById(R.id.hg).setOnClickListener(this);
        findViewById(R.id.j1).setOnClickListener(this);
        findViewById(R.id.gh).setOnClickListener(this);
        findViewById(R.id.eq).setOnClickListener(this);
    }

    public final class ClipPagerAdapter extends PagerAdapter {
        public final ImageClipMoreActivity activity = ImageClipMoreActivity.this;

        @Override
        public final int getCount() {
            return ImageClipMoreActivity.this.clipStates.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            viewGroup.removeView((View) obj);
        }

        /**
         * Each page view is created fresh and removed in destroyItem, while its edit state stays
         * in clipStates. The view itself is returned as the key, which is why isViewFromObject
         * compares by identity.
         */
        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            PageClip pageClip = (PageClip) ImageClipMoreActivity.this.clipStates.get(position);
            ScannerImageLayout pageLayout = new ScannerImageLayout(viewGroup.getContext());
            pageLayout.setTag(pageTag(position));
            viewGroup.addView(pageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pageLayout.post(new ClipLayoutRunnable(this, pageClip, pageLayout));
            return pageLayout;
        }

        @Override
        public final float getPageWidth(int position) {
            return 1.0f;
        }
    }

    @Override
    public final void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(ImageClipMoreActivity.this, ResourceUtil.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ResourceUtil.getColor(this, "color_toolbar_top"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) finish();
        // Points from the visible page are saved first so the save thread sees the latest edits.
        // busy blocks a second save.
        if (view.getId() == R.id.f_ && !busy) {
            busy = true;
            savePoints();
            showLoading();
            ImageClipHandler clipHandler = new ImageClipHandler(this);
            ClipSaveThread saveThread = new ClipSaveThread(this, clipHandler);
            saveThread.start();
        }

        // Moving to the previous page resets the bounds toggle and saves the current points first;
        // on the first page this does nothing.
        if (view.getId() == R.id.ia) {
            if (viewPager.getCurrentItem() != 0) {
                setAutoBound(true);
                savePoints();
                viewPager.setCurrentItem((viewPager.getCurrentItem() == 0 ? 0 : viewPager.getCurrentItem() - 1), true);
            }
        }

        // Mirror image of the previous button, except it stops at the last page, index size - 1.
        if (view.getId() == R.id.ib && viewPager.getCurrentItem() != clipStates.size() - 1) {
            setAutoBound(true);
            savePoints();
            viewPager.setCurrentItem((viewPager.getCurrentItem() == clipStates.size() - 1 ? clipStates.size() - 1 : viewPager.getCurrentItem() + 1), true);
        }
        if (view.getId() == R.id.hg) {
            rotatePage(-90.0f);
        }
        if (view.getId() == R.id.j1) {
            rotatePage(90.0f);
        }
        if (view.getId() == R.id.gh) {
            ScannerImageLayout scannerImageLayout = (ScannerImageLayout) viewPager.findViewWithTag(pageTag(viewPager.getCurrentItem()));
            // Mirroring passes 0 degrees with the flip flag to rotateBitmap. It leaves the
            // PageClip untouched, so its points and rotation are kept.
            Bitmap mirroredBitmap = ImageUtils.rotateBitmap(scannerImageLayout.getBitmap(), 0.0f, true);
            mirrored = !mirrored;
            scannerImageLayout.updateBitmap(mirroredBitmap);
        }
        if (view.getId() == R.id.eq) {
            int current = viewPager.getCurrentItem();
            if (!markedIndices.contains(current)) markedIndices.add(current);
            ScannerImageLayout pageLayout = (ScannerImageLayout) viewPager.findViewWithTag(pageTag(current));
            // The toggle is ignored while the page is scanning, but the index is recorded in
            // markedIndices either way.
            if (!pageLayout.scanning) {
                autoBound = !autoBound;
                if (autoBound) {
                    pageLayout.applyAutoBounds();
                } else {
                    pageLayout.applyFullBounds();
                }
                setAutoBound(autoBound);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the selection so a later launch falls back to the document's own "img" list
        // unless another override is set.
        MainActivity.getAppParams(this).remove("image_selected_item");
    }
}
