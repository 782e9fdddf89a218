/*
 * Full-screen swipeable viewer for a list of image files. onCreate takes the paths from the
 * image_path intent extra or, when that is empty, from the shared app params, where the stored
 * current path also picks the starting page; with no paths the screen closes. PreviewPagerAdapter
 * builds one PhotoView per page, and the page listener keeps the title on the current file name
 * while showFunction is on. With it on, the menu button opens a popup whose choice goes to
 * ImageViewMenuListener; with it off, the title and menu are hidden and the oi view is shown.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.dialog.ListPopupDialog;
import app.document.FileUtils;
import app.ui.ImageViewMenuListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener {
    public static final int INITIAL_INDEX;
    public List<String> imagePaths;
    public String currentPath;
    public NormalViewPager viewPager;
    /**
     * Read from the show_function extra with a default of true; it picks which header views are
     * visible and gates title updates.
     */
    public boolean showFunction = true;

    // PageChangeListener
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrollStateChanged(int state) {

        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageSelected(int position) {
            if (ImageViewActivity.this.showFunction) {
                // The name comes from the adapter's path list, which is the same list the pager
                // pages through.
                String displayName = FileUtils.getFileName(ImageViewActivity.this.pagerAdapter.imagePaths.get(position));
                TextView titleText = ImageViewActivity.this.findViewById(R.id.text_title);
                titleText.setText(displayName);
            }
        }
    };

    // PagerAdapter
    public ImageViewActivity.PreviewPagerAdapter pagerAdapter;

    static {
        INITIAL_INDEX = 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
        // Shows a four-entry menu of share, save photo, rename and remove at the centre point of
        // the menu button.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.hr) {
            ArrayList<String> menuList = new ArrayList<>();
            menuList.add(getString(com.me.maccount.R.string.image_list_share));
            menuList.add(getString(com.me.maccount.R.string.text_save_photo));
            menuList.add(getString(com.me.maccount.R.string.text_rename));
            menuList.add(getString(com.me.maccount.R.string.btn_remove));

            View anchorView = findViewById(com.document.cam.scanner.imagetotext.R.id.hr);
            Point center = FileUtils.getViewCenter(anchorView);
            int centerX = center.x;
            int centerY = center.y;

            ListPopupDialog popupDialog = new ListPopupDialog(this, menuList, -1, centerX, centerY);
            popupDialog.listener = new ImageViewMenuListener(this);
            popupDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        ArrayList<String> imageList = intent.getStringArrayListExtra("image_path");
        this.imagePaths = imageList;
        boolean isFunctionShow = this.getIntent().getBooleanExtra("show_function", true);
        this.showFunction = isFunctionShow;

        int currentIndex = 0;

        setContentView(com.document.cam.scanner.imagetotext.R.layout.b1);
        if (this.showFunction) {
            findViewById(R.id.text_title).setVisibility(View.VISIBLE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.hr).setVisibility(View.VISIBLE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.oi).setVisibility(View.GONE);
        } else {
            findViewById(R.id.text_title).setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.hr).setVisibility(View.GONE);
            findViewById(com.document.cam.scanner.imagetotext.R.id.oi).setVisibility(View.VISIBLE);
        }

        // Fallback source is the list and current path stored in the app params. The loop stops at
        // the first equal path; if none matches, or either value is null, the viewer starts at
        // page 0, and paths from the intent always start at page 0.
        if (this.imagePaths == null || this.imagePaths.size() == 0) {

            this.imagePaths = (List) MainActivity.getAppParams(this).get("image_view_list");
            this.currentPath = (String) MainActivity.getAppParams(this).get("image_view_current");

            for (int i = 0; this.imagePaths != null && this.currentPath != null && i < this.imagePaths.size(); ++i) {
                if (this.currentPath.equals(this.imagePaths.get(i))) {
                    currentIndex = i;
                    break;
                }
            }
        }

        // Checked again because the app params may hold no list either; finishing here returns
        // before any pager setup.
        if (this.imagePaths == null || this.imagePaths.size() == 0) {
            finish();
            return;
        }

        this.viewPager = findViewById(com.document.cam.scanner.imagetotext.R.id.ahp);
        this.viewPager.setCanMove(true);

        PreviewPagerAdapter adapter = new PreviewPagerAdapter(this.imagePaths);
        this.pagerAdapter = adapter;
        this.viewPager.setAdapter(adapter);

        // Added before setCurrentItem so a jump to a later page fires onPageSelected and sets the
        // title.
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        this.viewPager.setCurrentItem(currentIndex);

        // For page 0 the pager is already on that page and reports no selection, so this direct
        // call sets the title; for a later page it simply runs a second time with the same result.
        this.pageChangeListener.onPageSelected(currentIndex);

        findViewById(R.id.btn_back).setOnClickListener(this);
        if (this.showFunction) {
            // The menu button gets a listener only in function mode, the one mode where it is
            // visible.
            findViewById(com.document.cam.scanner.imagetotext.R.id.hr).setOnClickListener(this);
        }
    }

    /**
     * Each page's PhotoView is itself the item object, which is why isViewFromObject compares by
     * identity and destroyItem removes the object as a view.
     */
    public final class PreviewPagerAdapter extends PagerAdapter {
        public final List<String> imagePaths;

        @Override
        public final float getPageWidth(int position) {
            // Each page fills the pager's full width.
            return 1.0F;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final int getCount() {
            return this.imagePaths.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            // Every page gets a new PhotoView, and its bitmap is decoded on the UI thread when the
            // page is created. The tag records the page position.
            PhotoView photoView = new PhotoView(context);
            photoView.setTag(position);
            String imagePath = this.imagePaths.get(position);
            Bitmap bitmap = FileUtils.loadBitmap(imagePath);
            photoView.setImageBitmap(bitmap);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        public PreviewPagerAdapter(List paths) {
            this.imagePaths = paths;
        }
    }
}
