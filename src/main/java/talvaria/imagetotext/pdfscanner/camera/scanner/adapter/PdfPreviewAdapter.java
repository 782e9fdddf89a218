/*
 * Shows each page path in pagePaths as a screen-wide preview in a RecyclerView, with an optional
 * watermark, page number, sign overlay and logo bar. onBindViewHolder sizes each page in one of
 * two ways. When the horizontal span of the static PDFPreviewRecycleActivity.currentRect is not
 * 1.0, the size comes from that rect. Otherwise it comes from the image's decoded bounds, and the
 * same size is used for the watermark bitmap. The host sets the public fields before binding or a
 * refresh. Bound views read them each time.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.document.EventBus;
import app.document.FileCheckUtils;
import app.document.ImageUtils;
import app.document.ViewUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WaterMarkInfo;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.List;

import app.log.Logger;

import app.channel2.AppConfig;

public class PdfPreviewAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * When true, every page shows the sign button and dims its thumbnail to 30% alpha. A tap then
     * reports the page's position to signCallback, if one is set.
     */
    public boolean showSign = false;
    /**
     * Must be assigned before the adapter is attached, since getItemCount calls size() on it.
     */
    public List<String> pagePaths;
    /**
     * Page-number placement: 0 hides it, 1 aligns it left, 2 centres it and 3 aligns it right. Any
     * other value adds no rule and leaves the visibility as it was.
     */
    public int pageIndexPosition;
    public WaterMarkInfo waterMarkInfo;
    /**
     * Filled on the first bind that shows the logo, then reused for every later page.
     */
    public Bitmap logoBitmap;
    public PdfPreviewAdapter.SignCallback signCallback;
    public View.OnClickListener logoClickListener;

    @Override
    public final int getItemCount() {
        return pagePaths.size();
    }
    @Override
    public final int getItemViewType(int position) {
        return position;
    }
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PdfPreviewAdapter.PreviewViewHolder vh = (PdfPreviewAdapter.PreviewViewHolder)holder;
        View container_rl = vh.container;
        String pagePath = (String)pagePaths.get(position);

        ImageView watermarkIV;
        float width;
        int screenWidth;
        // The container height is (top - bottom) / (right - left) times the screen width. Example:
        // spans of 0.75 and 0.5 on a 1080 px screen give 1620 px, less 70 dp for non-VIP users.
        // Only this branch resizes the container.
        if (PDFPreviewRecycleActivity.currentRect.getRight() - PDFPreviewRecycleActivity.currentRect.getLeft() != 1.0F) {
            watermarkIV = vh.watermarkImage;
            screenWidth = EventBus.getScreenWidth(this.context);
            width = PDFPreviewRecycleActivity.currentRect.getTop() - PDFPreviewRecycleActivity.currentRect.getBottom();
            float height = PDFPreviewRecycleActivity.currentRect.getRight() - PDFPreviewRecycleActivity.currentRect.getLeft();
            int heightx = (int)(width / height * (float)screenWidth);
            if (!UserResultData.isVip()) {
                heightx -= PubDevice.dip2px(this.context, 70);
            }

            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(screenWidth, heightx);
            container_rl.setLayoutParams(layoutParams);
            if (this.waterMarkInfo != null) {
                Bitmap bitmap = PdfUtils.createWatermarkBitmap(screenWidth, heightx, this.waterMarkInfo.waterTxt, this.waterMarkInfo.waterColor, this.waterMarkInfo.waterSize, this.waterMarkInfo.waterAlpha);
                watermarkIV.setImageBitmap(bitmap);
                watermarkIV.setVisibility(View.VISIBLE);
            } else {
                watermarkIV.setVisibility(View.GONE);
            }
        }else{
            // A bounds-only decode reads the image size without loading pixels. For example, a
            // 3000 x 4000 image at 1080 px wide gives 1440 px. It reads the listed path, not any
            // _edit copy.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pagePath, options);
            int dw = EventBus.getScreenWidth(this.context);
            int dh = (int)(1.0F * (float)options.outHeight / (float)options.outWidth * (float)dw);
            watermarkIV = vh.watermarkImage;
            if (this.waterMarkInfo != null && dw > 0 && dh > 0) {
                Bitmap bitmap = PdfUtils.createWatermarkBitmap(dw, dh, this.waterMarkInfo.waterTxt, this.waterMarkInfo.waterColor, this.waterMarkInfo.waterSize, this.waterMarkInfo.waterAlpha);
                watermarkIV.setImageBitmap(bitmap);
                watermarkIV.setVisibility(View.VISIBLE);
            } else {
                watermarkIV.setVisibility(View.GONE);
            }
        }

        int pageNo = position + 1;
        TextView position_tv = vh.pageNumber;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)position_tv.getLayoutParams();

        Logger.logObject("pageIndexPostion:" + pageIndexPosition);
        // 9, 13 and 11 are RelativeLayout's ALIGN_PARENT_LEFT, CENTER_IN_PARENT and
        // ALIGN_PARENT_RIGHT. All three are cleared first, so that after pageIndexPosition changes
        // a rebind leaves only one placement rule.
        params.removeRule(9);
        params.removeRule(13);
        params.removeRule(11);

        if(pageIndexPosition == 0) {
            position_tv.setVisibility(View.GONE);
        } else if(pageIndexPosition == 1) {
            position_tv.setVisibility(View.VISIBLE);
            params.addRule(9);
        } else if(pageIndexPosition == 2) {
            position_tv.setVisibility(View.VISIBLE);
            params.addRule(13);
        } else if(pageIndexPosition == 3) {
            position_tv.setVisibility(View.VISIBLE);
            params.addRule(11);
        }

        position_tv.setLayoutParams(params);
        position_tv.setText("" + pageNo);
        View sign_ib_lookup = vh.signButton;
        ImageView pageIv = vh.thumbnail;

        if(showSign) {
            sign_ib_lookup.setVisibility(View.VISIBLE);
            sign_ib_lookup.setBackgroundTintList(ColorStateList.valueOf(ViewUtils.getThemeColor(sign_ib_lookup.getContext(), "color_main_function")));
            pageIv.setAlpha(0.3F);


            // The inner null check reads the field again at click time, so clearing signCallback
            // later stops the reports. The position reported is the one captured at bind time.
            if(this.signCallback != null) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(PdfPreviewAdapter.this.signCallback != null) {
                            PdfPreviewAdapter.this.signCallback.onResult(position);
                        }

                    }
                };
                pageIv.setOnClickListener(onClickListener);
                sign_ib_lookup.setOnClickListener(onClickListener);
            }
        } else {
            sign_ib_lookup.setVisibility(View.GONE);
            pageIv.setAlpha(1.0F);
        }

        // A path that already ends in _edit is used as it stands, so the suffix is never doubled.
        String path = pagePaths.get(position);

        // Prefer the edited copy of the page when one exists
        if (!path.endsWith("_edit")) {
            File clipFile = new File(path + "_edit");
            if (clipFile.exists()) {
                path = path + "_edit";
            }
        }

        ImageUtils.loadWithModifiedSignature(context, path, pageIv);
        Logger.logObject("SConfig.show_pdf_smw_logo == 2== :"+ AppConfig.showPdfSmwLogo);
        // The logo frame and bottom bar show only for non-VIP users while AppConfig.showPdfSmwLogo
        // is on. Otherwise both are hidden.
        if (!UserResultData.isVip() && AppConfig.showPdfSmwLogo) {
            vh.logoFrame.setVisibility(View.VISIBLE);
            vh.bottomBar.setVisibility(View.VISIBLE);

            if(this.logoBitmap == null) {
                this.logoBitmap = FileCheckUtils.loadLogoBitmap(context);
            }

            // If loadLogoBitmap returns null, the image view keeps its previous content and the
            // load is tried again on the next bind.
            if(this.logoBitmap != null) {
                vh.logoImage.setImageBitmap(this.logoBitmap);
            }

            if(this.logoClickListener != null) {
                vh.logoButton.setOnClickListener(this.logoClickListener);
            }
        } else {
            vh.logoFrame.setVisibility(View.GONE);
            vh.bottomBar.setVisibility(View.GONE);
        }


    }
    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder inflates the same layout. The per-position types
        // only affect pooling.
        View layoutView = ViewUtils.inflateLayout(null, R.layout.jm, parent.getContext());
        return new PdfPreviewAdapter.PreviewViewHolder(layoutView);
    }



    public PdfPreviewAdapter(Context context) {
        this.context = context;
    }

    public final class PreviewViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView logoImage;
        public final View logoFrame;
        public final View signButton;
        public final View bottomBar;
        public final View container;
        public final ImageButton logoButton;
        public final ImageView watermarkImage;
        public final TextView pageNumber;

        public PreviewViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.rd);
            this.logoImage = view.findViewById(R.id.sj);
            this.logoFrame = view.findViewById(R.id.yj);
            this.signButton = view.findViewById(R.id.mr);
            this.bottomBar = view.findViewById(R.id.mt);
            this.container = view.findViewById(R.id.sg);
            this.logoButton = view.findViewById(R.id.nb);
            this.pageNumber = view.findViewById(R.id.ab_);
            this.watermarkImage=view.findViewById(R.id.t3);

        }
    }

    /**
     * Receives the adapter position of the page whose thumbnail or sign button was tapped while
     * showSign was on.
     */
    public interface SignCallback {
        void onResult(int position);
    }
}
