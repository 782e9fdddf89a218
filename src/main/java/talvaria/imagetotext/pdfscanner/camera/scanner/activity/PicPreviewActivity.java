/*
 * Shows full-screen, swipeable previews of a list of image paths, opened at a chosen position.
 * onCreate copies the "extra_photos" list and the "extra_current_item" index sent by
 * PicCompressResultActivity into fields, then builds a PhotoPagerAdapter over them with this
 * activity as its tap callback.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PhotoPagerAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ViewPagerFixed;

import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;

public class PicPreviewActivity extends BaseActivity implements PhotoPagerAdapter.PhotoTapCallback {

    public ViewPagerFixed photoPager;
    public ArrayList<String> photoPaths;
    public int currentItem = 0;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bp);
        
        photoPager = findViewById(R.id.ai6);
        
        
        findViewById(R.id.vw).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                finish();
            }
        }));
        photoPaths = new ArrayList<>();
        // This local list shadows the field; copying it into the field keeps photoPaths non-null,
        // and empty when the extra is absent.
        ArrayList<String> photoPaths = getIntent().getStringArrayListExtra("extra_photos");
        if (photoPaths != null) {
            this.photoPaths.addAll((photoPaths));
        }
        currentItem = getIntent().getIntExtra("extra_current_item", 0);

        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(this, this.photoPaths);
        photoPagerAdapter.tapCallback = (this);
        photoPager.setAdapter((photoPagerAdapter));
        // The index is set after the adapter because the pager has no pages before that; with no
        // extra it starts at page 0.
        photoPager.setCurrentItem((currentItem));
        
        // Up to five pages on each side of the current one stay loaded, trading memory for
        // smoother swiping.
        photoPager.setOffscreenPageLimit(5);
        photoPager.addOnPageChangeListener((new PageChangeListener()));
        
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    /**
     * Every callback here is empty, so registering this listener does not change paging.
     */
    private static class PageChangeListener implements ViewPager.OnPageChangeListener {
        public final void onPageScrollStateChanged(int state) { }
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        public final void onPageSelected(int position) { }
        
    }
}
