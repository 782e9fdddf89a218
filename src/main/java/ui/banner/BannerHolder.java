/*
 * Inflates the pay banner layout, keeps its image view, and loads the image resource id passed to
 * each bind into that view.
 */
package ui.banner;

import app.document.ImageUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.me.maccount.R;

import holder.ViewHolder;

public final class BannerHolder implements ViewHolder<Integer> {

    public ImageView bannerImage;

    @Override
    public View createView(Context context) {
        View  view = LayoutInflater.from(context).inflate(R.layout.layout_pay_banner, null);
        bannerImage = view.findViewById(R.id.iv_bg);
        return view;
    }

    @Override
    public void bind(Integer data) {
        ImageUtils.loadResource(data, bannerImage);
    }
}
