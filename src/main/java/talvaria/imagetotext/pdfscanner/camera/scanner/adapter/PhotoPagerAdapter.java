/*
 * Feeds a ViewPager one page per path in pagePaths. Each page shows the image in a PhotoView
 * loaded by Glide, plus lines of text for the path, the file and pixel size, and a date.
 * instantiateItem adds the page view and returns that view itself as the key. isViewFromObject
 * matches the key by identity, and destroyItem removes it. getItemPosition answers POSITION_NONE,
 * so notifyDataSetChanged makes the pager drop and rebuild every page.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.photoview.OnViewTapListener;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.document.cam.scanner.imagetotext.R;
import com.zxy.tiny.core.OooOo_2;
import com.zxy.tiny.core.Oooo000_2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoPagerAdapter extends PagerAdapter {
    public List<String> pagePaths = new ArrayList();
    public final Context context;
    public final LayoutInflater inflater;
    public PhotoTapCallback tapCallback;
    /**
     * The given list replaces the default empty one, so it must not be null once the pager asks
     * for the count.
     */
    public PhotoPagerAdapter(Context context, ArrayList<String>  paths) {
        this.context = context;
        this.pagePaths = paths;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public final int getCount() {
        return this.pagePaths.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.g_, container, false);
        PhotoView photoView = (PhotoView)view.findViewById(R.id.wv);
        TextView imgResolution = (TextView)view.findViewById(R.id.aff);
        TextView imgPath = (TextView)view.findViewById(R.id.aem);
        TextView imgDetail = (TextView)view.findViewById(R.id.ad8);

        String path = this.pagePaths.get(position);
        // Paths starting with http are parsed as URIs for Glide. Any other path is loaded as a
        // local file.
        Uri uri = Uri.fromFile(new File(path));
        if (path.startsWith("http"))
            uri = Uri.parse(path);


        imgPath.setText(context.getString(com.me.maccount.R.string.path) + ": " + path);

        // A path made only of whitespace has no file
        boolean blankPath = true;
        for (int i = 0; i < path.length(); i++) {
            if (!Character.isWhitespace(path.charAt(i))) {
                blankPath = false;
                break;
            }
        }
        // A blank path gives a null file. The length is read only when OooOo_2.OooO0o0 returns
        // true for the file. Otherwise size is -1 and the size text stays empty.
        File file = blankPath ? null : new File(path);
        long size = OooOo_2.OooO0o0(file) ? file.length() : -1;
        StringBuilder sb = new StringBuilder().append(context.getString(com.me.maccount.R.string.image_ink_size) + "：");
        sb.append(size == -1 ? "" : Oooo000_2.OooO00o(size)).append(" ");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without loading pixels. The text puts
        // height first, so a 3000 wide by 4000 high photo reads 4000 x 3000.
        BitmapFactory.decodeFile(path, options);
        imgResolution.setText(sb.append(options.outHeight + " x " + options.outWidth).toString());

        String dateStr=null;
        // The EXIF original capture time is preferred. A read error is only printed, and the code
        // falls through to the file's modification time.
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            //获取属性值
            String attribute = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (attribute != null) {
                dateStr= attribute;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // File.lastModified returns 0 for a file that does not exist, which formats as the epoch
        // in the device's time zone.
        if(dateStr == null){
            File f = new File(path);
            boolean isExists=f.exists();
            if(isExists){
                System.out.println("File Exist.");
            }
            long lastModeified=f.lastModified();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            dateStr= format.format(lastModeified);
        }
        imgDetail.setText(dateStr);

        RequestOptions photoOption=new RequestOptions();
        Glide.with(context).load(uri).apply(photoOption).into(photoView);

        photoView.setOnViewTapListener(new OnViewTapListener(){
            public void onViewTap(View view, float x, float y) {
            }
        });
        container.addView(view);
        return view;
    }
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public interface PhotoTapCallback {
    }
}
