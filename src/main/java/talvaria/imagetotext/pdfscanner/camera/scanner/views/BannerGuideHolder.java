/*
 * Builds and fills one page of a paged banner/guide view, with the layout and the bean type chosen
 * by the view type fixed at construction. createView inflates the layout and caches its child
 * views in the public fields, and bind casts the page object and writes into those same fields, so
 * createView must run on a holder before bind. View type 0 takes BannerBean pages, and any other
 * value takes GuideBean pages. A page object of the other bean type fails the cast in bind.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.document.ImageUtils;
import app.document.PackageInfoUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.BannerBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.GuideBean;

import com.document.cam.scanner.imagetotext.R;

import holder.PageViewHolder;

public final class BannerGuideHolder implements PageViewHolder {
    /**
     * Decides both the layout and the expected bean: 0 means banner, and every other value means
     * guide.
     */
    public  final int  viewType;
    public View rootLayout;
    public View bgImage;
    public  TextView desView;
    public TextView titleView;
    public TextView contentView;
    public View extraView;

    public BannerGuideHolder(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public View createView(Context context) {
        switch (viewType){
            case 0:
                break;
            default:
                // This is the guide layout. Here extraView is a LinearLayout and contentView comes
                // from a different id than in the banner layout, so the two layouts are not
                // interchangeable.
                View view = LayoutInflater.from(context).inflate(R.layout.f6,null);
                bgImage = (ImageView) view.findViewById(R.id.vx);
                rootLayout = (LinearLayout) view.findViewById(com.yalantis.ucrop.R.id.ll_root);
                extraView = (LinearLayout) view.findViewById(R.id.a00);
                titleView = view.findViewById(R.id.afr);
                desView = view.findViewById(R.id.ad9);
                contentView = view.findViewById(R.id.ad6);
                return view;

        }
        // This is the banner layout for view type 0. Here extraView must be a TextView, because
        // the banner branch of bind casts it and sets the description on it.
        View view = LayoutInflater.from(context).inflate(2131493054,null);
        bgImage = (ImageView) view.findViewById(R.id.vx);
        rootLayout = (ConstraintLayout) view.findViewById(R.id.n2);
        titleView = view.findViewById(R.id.afr);
        desView = view.findViewById(R.id.ad9);
        contentView = view.findViewById(R.id.afs);
        extraView = (TextView) view.findViewById(R.id.ad_);
        return view;
    }

    @Override
    public void bind(Object obj) {

        switch (viewType){
            case 0:
                break;
            default:
                GuideBean guide = (GuideBean)obj;
                // Only the version string "v1" leaves contentView untouched. Every other version
                // also writes the guide's content text into it.
                if (PackageInfoUtils.getVersion(((ImageView)bgImage).getContext()).equals("v1")) {
                    ImageUtils.loadResource(guide.bg,((ImageView)bgImage));
                    ((TextView)titleView).setText(guide.title);
                    ((TextView) desView).setText(guide.des);
                }else {
                    ImageUtils.loadResource(guide.bg,((ImageView)bgImage));
                    ((TextView)titleView).setText(guide.title);
                    ((TextView) desView).setText(guide.des);
                    contentView.setText(guide.content);
                }
                return;
        }
        BannerBean bannerBean = (BannerBean)obj;
        ImageUtils.loadResource(bannerBean.bg,((ImageView)bgImage));
        ((TextView)titleView).setText(bannerBean.title);
        ((TextView) desView).setText(bannerBean.des);
        // In the banner layout the title and description are written twice: once into titleView
        // and desView, and once into contentView and extraView. Only visibility decides which copy
        // the user sees.
        contentView.setText(bannerBean.title);
        ((TextView) extraView).setText(bannerBean.des);
        // When isOther is true, rootLayout is shown and titleView and desView are hidden. When it
        // is false, rootLayout is hidden and both text views are shown.
        rootLayout.setVisibility(bannerBean.isOther? View.VISIBLE:View.GONE);
        desView.setVisibility(bannerBean.isOther? View.GONE:View.VISIBLE);
        titleView.setVisibility(bannerBean.isOther? View.GONE:View.VISIBLE);
    }
}
