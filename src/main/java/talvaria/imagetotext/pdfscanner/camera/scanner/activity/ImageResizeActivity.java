/*
 * Lets the user choose a paper size for each image of the open document, one image per ViewPager
 * page. onCreate builds a ResizeItem per name from the JSON "img" array, or from the clip list
 * when present, and opens the pager at the index stored under "image_list_current". Each size
 * button calls selectPaperSize, which highlights one of seven options and stores its id in the
 * current item. It then calls applyPageSize, which stores the size in millimetres and pushes it to
 * the visible page view. Paging restores the highlight from the stored id, and the f_ button
 * starts ImageResizeThread with this activity and a ResizeDoneHandler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.ResizeDoneHandler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ResizeImageView;

import com.document.cam.scanner.imagetotext.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.document.FileUtils;

public class ImageResizeActivity extends BaseActivity implements View.OnClickListener {

    public NormalViewPager viewPager;
    /**
     * One entry per image, indexed by pager position; the adapter, the page listener and the two
     * size methods all read it.
     */
    public ArrayList<ResizeItem> items;
    public String openListPath;
    public String cameraFile = null;
    public List<String> clipList;


    /**
     * Pages are made on demand: each is a new ResizeImageView that also serves as the page's key
     * object.
     */
    public final class ResizePagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself, so an identity test matches a page to its
            // key.
            return view == o;
        }

        @Override
        public final float getPageWidth(int position) {
            return 1.0F;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            ResizeItem item = items.get(position);
            ResizeImageView view = new ResizeImageView(container.getContext());
            // The tag records which item position the view shows.
            view.setTag(position);
            view.setScaleListner(scaleListener);
            // MATCH_PARENT for both width and height.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The image is loaded by a posted task, which runs on the UI thread after
            // instantiateItem has returned and the view is already in the container.
            view.post(new ResizeImageLoader(item, view));
            return view;
        }
    }


    /**
     * Per-image state kept while paging. A size of 0 by 0 means no fixed page size, and a
     * paperType of 0 means no option chosen yet, which selectPaperSize treats as the tf option.
     */
    public final class ResizeItem {
        public final String path;
        public float scale;
        public int width;
        public int height;
        public int paperType;

        public ResizeItem(String path) {
            this.path = path;
            this.scale = 1.0f;
        }
    }

    public final ResizeImageView.ResizeScaleListener scaleListener = new ResizeImageView.ResizeScaleListener(){


    };


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);
        cameraFile = FileUtils.getCameraPath("camera_file");
        openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        // The params must hold an Integer under this key; the cast unboxes it and fails on null.
        int initialIndex = (int) MainActivity.getAppParams(this).get("image_list_current");

        if (MainActivity.getAppParams(this).get("image_clip_list") != null) {
            clipList = (List<String>) MainActivity.getAppParams(this).get("image_clip_list");
        }else{
            clipList = new ArrayList<>();
        }

        items = new ArrayList<>();
        String content = FileUtils.readFileText(openListPath);

        try {
            JSONObject imageJson = new JSONObject(content);
            JSONArray imageList = imageJson.getJSONArray("img");
            if (!clipList.isEmpty()){
                imageList = new JSONArray();
                for (String img:clipList){
                    imageList.put(img);
                }
            }
            for (int i = 0; i < imageList.length(); i++) {
                String name = imageList.getString(i);
                String path;
                // Camera list entries resolve under the camera directory, others under the default
                // directory; a "_temp" file of the same name then wins if it exists.
                if (openListPath.equals(cameraFile)) {
                    path = FileUtils.getCameraPath(name);
                } else {
                    path = FileUtils.getDefaultPath(name);
                }
                String tempPath = path + "_temp";

                File file = new File(tempPath);
                if (file.exists()) {
                    path = tempPath;
                }

                ResizeItem item = new ResizeItem(path);
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        viewPager = findViewById(R.id.ahp);
        this.viewPager.setCanMove(true);

        viewPager.setAdapter(new ResizePagerAdapter());
        viewPager.addOnPageChangeListener(pageListener);
        // setCurrentItem does not notify the listener when the index is already current, for
        // instance 0 on a fresh pager, so onPageSelected is called directly to set the counter and
        // highlight.
        viewPager.setCurrentItem(initialIndex);
        pageListener.onPageSelected(initialIndex);

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.f_).setOnClickListener(this);

        findViewById(R.id.eq).setOnClickListener(this);
        findViewById(R.id.e2).setOnClickListener(this);
        findViewById(R.id.e3).setOnClickListener(this);
        findViewById(R.id.e0).setOnClickListener(this);
        findViewById(R.id.e1).setOnClickListener(this);

        findViewById(R.id.e4).setOnClickListener(this);
        findViewById(R.id.e5).setOnClickListener(this);
    }

    /**
     * Applies to the current page only: stores the size, resets scale to 1, copies all three into
     * the visible ResizeImageView and asks it to update. Example: 210 and 297 show "210mm X
     * 297mm", while 0 and 0 hide the label.
     */
    public final void applyPageSize(int width, int height) {
        final ResizeItem item = this.items.get(this.viewPager.getCurrentItem());
        item.width = width;
        item.height = height;
        item.scale = 1.0f;

        final ResizeImageView view = (ResizeImageView) AdEventDispatcher.getCurrentView(this.viewPager);
        view.pageWidth = item.width;
        view.pageHeight = item.height;
        view.pageScale = item.scale;
        view.updatePageSize();

        final TextView sizeView = this.findViewById(R.id.aad);
        sizeView.setText(width + "mm X " + height + "mm");
        sizeView.setVisibility(width > 0 && height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Highlights one of seven options by tinting its drawable and text with colorPrimary, resets
     * the other six to their plain drawable and grey text, then records the id on the current
     * item. An id matching no option leaves all seven plain but is still stored.
     */
    public final void selectPaperSize(int paperType) {
        if (paperType == 0) {
            paperType = R.id.tf;
        }

        // The three arrays are parallel: the same index names one option's icon view, drawable and
        // label. The loop bound of 7 is their length, so entries must be added or moved in all
        // three together.
        final int[] pageTypes = {R.id.tf, R.id.tb, R.id.ta, R.id.t_, R.id.t9, R.id.td, R.id.tc};
        final int[] drawableIds = {com.me.maccount.R.drawable.page_auto, com.me.maccount.R.drawable.page_a4_v,
                com.me.maccount.R.drawable.page_a4_h, com.me.maccount.R.drawable.page_a3_v,
                com.me.maccount.R.drawable.page_a3_h, com.me.maccount.R.drawable.page_a5_v,
                com.me.maccount.R.drawable.page_a5_h};
        final int[] textIds = {R.id.agh, R.id.agd, R.id.agc, R.id.agb, R.id.aga, R.id.agf, R.id.age};

        for (int i = 0; i < 7; i++) {
            final int pageType = pageTypes[i];
            if (paperType == pageType) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableIds[i]);
                ((ImageView) findViewById(pageTypes[i])).setImageBitmap(PdfUtils.tintBitmap(bitmap, getResources().getColor(com.me.maccount.R.color.colorPrimary)));
                ((TextView) findViewById(textIds[i])).setTextColor(getResources().getColor(com.me.maccount.R.color.colorPrimary));
            } else {
                ((ImageView) findViewById(pageTypes[i])).setImageResource(drawableIds[i]);
                ((TextView) findViewById(textIds[i])).setTextColor(0xFF5B5B5B);
            }
        }

        this.items.get(this.viewPager.getCurrentItem()).paperType = paperType;
    }


    @Override
    public void onClick(final View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        }

        // Saving runs on ImageResizeThread while the loading indicator is shown; ResizeDoneHandler
        // is built with this activity.
        if (v.getId() == R.id.f_) {
            showLoading();
            ResizeDoneHandler myHandler = new ResizeDoneHandler(this);
            new ImageResizeThread(this,myHandler).start();
        }

        // Each button pairs a highlight with a width and height in millimetres matching that
        // option's drawable: page_auto with 0 by 0, page_a4_v with 210 by 297, page_a4_h with 297
        // by 210, and likewise for the a3 and a5 pairs below.
        if (v.getId() == R.id.eq) {
            this.selectPaperSize(R.id.tf);
            this.applyPageSize(0,0);
        }

        if (v.getId() == R.id.e3) {
            this.selectPaperSize(R.id.tb);
            this.applyPageSize(210, 297);
        }

        if (v.getId() == R.id.e2) {
            this.selectPaperSize(R.id.ta);
            this.applyPageSize(297, 210);
        }

        if (v.getId() == R.id.e1) {
            this.selectPaperSize(R.id.t_);
            this.applyPageSize(297, 420);
        }

        if (v.getId() == R.id.e0) {
            this.selectPaperSize(R.id.t9);
            this.applyPageSize(420, 297);
        }

        if (v.getId() == R.id.e5) {
            this.selectPaperSize(R.id.td);
            this.applyPageSize(148, 210);
        }

        if (v.getId() == R.id.e4) {
            this.selectPaperSize(R.id.tc);
            this.applyPageSize(210, 148);
        }

    }

    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrollStateChanged(final int state) {
        }

        @Override
        public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(final int position) {
            // Shows a 1-based counter, e.g. position 0 of 5 items gives "1/5".
            final TextView counterText = findViewById(R.id.aa_);
            final StringBuilder sb = new StringBuilder();
            sb.append(position + 1);
            sb.append("/");
            sb.append(items.size());
            counterText.setText(sb.toString());
            // Reads the pager's current item rather than position; during startup this runs right
            // after setCurrentItem, so the two match.
            selectPaperSize(items.get(viewPager.getCurrentItem()).paperType);
        }
    };


}
