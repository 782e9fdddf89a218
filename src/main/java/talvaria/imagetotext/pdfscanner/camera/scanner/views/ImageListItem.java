/*
 * Builds a page tile in code with the image filling the whole item. Over it, in the order added,
 * come a page-number badge at the top left, a status band along the bottom, a centred spinner and
 * a check mark at the top right. setItemState decides from the state passed which of these
 * overlays show, and getItemState reports the state last set. The constructor ends by applying
 * NORMAL, so a new item shows only its image and its number badge.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubDevice;

/**
 * One page thumbnail of the image-to-Excel batch: the image, its number, and its state. The scan
 * states (waiting, scanning, done, failed) are the item's own; CHECK and CHECK_SE are the
 * unchecked and checked marks of select mode, and leaving select mode restores defaultState, the
 * last scan state.
 */
public class ImageListItem extends RelativeLayout {

    public enum ImageListItemState {
        NORMAL, SCANING, SCAN_COMPLITE, SCAN_FAILED, CHECK, CHECK_SE
    }

    /**
     * File name of the page in the document (not the full path).
     */
    public String imagePath;
    public final ImageView imageView;
    public final TextView indexView;
    public final TextView stateView;
    public final ImageView checkView;
    public final ProgressBar progressBar;
    /**
     * Public and assigned by setItemState, so it holds the most recent non-check state.
     */
    public ImageListItemState defaultState = ImageListItemState.NORMAL;
    private ImageListItemState itemState = ImageListItemState.NORMAL;

    public ImageListItem(Activity activity) {
        super(activity);
        // Base spacing unit. The badge gets 2·dp4 side padding and dp4/2 top and bottom padding,
        // so with dp4 = 4 px that is 8 px and 2 px; the integer halving gives 1 px if dp4 is 3.
        int dp4 = PubDevice.dip2px(activity, 4.0F);
        setBackgroundColor(Color.parseColor("#F2F2F2"));

        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indexView = new TextView(activity);
        indexView.setTextColor(Color.WHITE);
        indexView.setBackgroundColor(Color.parseColor("#80000000"));
        indexView.setPadding(dp4 * 2, dp4 / 2, dp4 * 2, dp4 / 2);
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indexParams.addRule(ALIGN_PARENT_LEFT);
        indexParams.addRule(ALIGN_PARENT_TOP);
        addView(indexView, indexParams);

        stateView = new TextView(activity);
        stateView.setTextColor(Color.WHITE);
        stateView.setGravity(Gravity.CENTER);
        stateView.setPadding(0, dp4, 0, dp4);
        LayoutParams stateParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        stateParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(stateView, stateParams);

        progressBar = new ProgressBar(activity);
        LayoutParams progressParams = new LayoutParams(PubDevice.dip2px(activity, 32.0F), PubDevice.dip2px(activity, 32.0F));
        progressParams.addRule(CENTER_IN_PARENT);
        addView(progressBar, progressParams);

        checkView = new ImageView(activity);
        LayoutParams checkParams = new LayoutParams(PubDevice.dip2px(activity, 22.0F), PubDevice.dip2px(activity, 22.0F));
        checkParams.addRule(ALIGN_PARENT_RIGHT);
        checkParams.addRule(ALIGN_PARENT_TOP);
        checkParams.setMargins(dp4, dp4, dp4, dp4);
        addView(checkView, checkParams);

        setItemState(ImageListItemState.NORMAL);
    }

    public ImageListItemState getItemState() {
        return itemState;
    }

    /**
     * Scan states also become defaultState; the check states only mark the item while select mode
     * is on.
     */
    public void setItemState(ImageListItemState state) {
        // A null state is treated as NORMAL, so it also resets defaultState.
        if (state == null) {
            state = ImageListItemState.NORMAL;
        }
        itemState = state;
        boolean checkMode = state == ImageListItemState.CHECK || state == ImageListItemState.CHECK_SE;
        if (!checkMode) {
            defaultState = state;
        }
        checkView.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        // The check image is set on every call, even while the mark is hidden; CHECK_SE picks the
        // checked drawable and every other state the unchecked one.
        checkView.setImageResource(state == ImageListItemState.CHECK_SE ? R.drawable.ic_check_radio_se : R.drawable.ic_check_radio);
        // The spinner shows only while scanning.
        progressBar.setVisibility(state == ImageListItemState.SCANING ? View.VISIBLE : View.GONE);
        // Each scan state shows the band with its own label and background colour, overwriting
        // whatever text and colour it had before.
        switch (state) {
            case SCANING:
                stateView.setVisibility(View.VISIBLE);
                stateView.setText("识别中");
                stateView.setBackgroundColor(Color.parseColor("#99000000"));
                break;
            case SCAN_COMPLITE:
                stateView.setVisibility(View.VISIBLE);
                stateView.setText("识别完成");
                stateView.setBackgroundColor(Color.parseColor("#CC2E7D32"));
                break;
            case SCAN_FAILED:
                stateView.setVisibility(View.VISIBLE);
                stateView.setText("识别失败，点击重试");
                stateView.setBackgroundColor(Color.parseColor("#CCC62828"));
                break;
            default:
                // Covers NORMAL and both check states. NORMAL hides the band, while a check state
                // keeps whatever visibility the band had. So an item that finished scanning and
                // then enters select mode still shows its completed band beside the check mark,
                // and a NORMAL item stays without a band.
                stateView.setVisibility(checkMode ? stateView.getVisibility() : View.GONE);
                break;
        }
    }
}
