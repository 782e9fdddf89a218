package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.document.PackageInfoUtils;

import com.document.cam.scanner.imagetotext.R;

import java.util.Map;

/**
 * Runs on the looper it was created on. It gets one message per loaded thumbnail, then a final
 * message with what == 1 once loading ends.
 */
public final class CameraActivity$ThumbnailHandler extends Handler {
    public final CameraActivity activity;
    public final LinearLayout.LayoutParams layoutParams;

    public CameraActivity$ThumbnailHandler(CameraActivity camera, LinearLayout.LayoutParams layoutParams) {
        this.activity = camera;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        View itemView;
        HorizontalScrollView view = null;
        // The final message refreshes the counter and the button visibility from capturedImages,
        // then clears isLoadingThumbs.
        if (msg.what == 1) {
            if (this.activity.cameraMode == 3) {
                view = this.activity.modeScrollView;
            }
            // With captured images the thumbnail strip is shown. Otherwise it shows the mode strip
            // in mode 3, or null in other modes.
            this.activity.showScrollView(this.activity.capturedImages.size() != 0 ? this.activity.thumbScrollView : view);
            ((TextView) this.activity.findViewById(R.id.a_y)).setText("" + this.activity.capturedImages.size());
            this.activity.findViewById(R.id.i3).setVisibility(this.activity.capturedImages.size() > 0 ? View.VISIBLE : View.GONE);
            this.activity.findViewById(R.id.z7).setVisibility(this.activity.capturedImages.size() > 0 ? View.GONE : View.VISIBLE);
            this.activity.findViewById(R.id.a6m).setVisibility(this.activity.capturedImages.size() > 0 ? View.VISIBLE : View.GONE);
            this.activity.findViewById(R.id.z2).setVisibility(this.activity.capturedImages.size() > 0 ? View.GONE : View.VISIBLE);
            // This view is toggled only outside simple mode and only while retakeIndex is -1.
            if (!PackageInfoUtils.isSimpleMode(this.activity.mActivity) && this.activity.retakeIndex == -1) {
                this.activity.findViewById(R.id.zq).setVisibility(this.activity.capturedImages.size() > 0 ? View.GONE : View.VISIBLE);
            }
            if (PackageInfoUtils.isSimpleMode(this.activity.mActivity)) {
                this.activity.hintView.setVisibility(View.GONE);
            } else {
                itemView = this.activity.hintView;
                int i = View.GONE;
                if (this.activity.capturedImages.size() == 0 && this.activity.cameraMode != 3 && this.activity.cameraMode != 3) {
                    i = View.VISIBLE;
                }
                itemView.setVisibility(i);
            }
            // In mode 3 with a card guide, the page index follows the captured count. It becomes
            // -1 only when nothing is captured and retakeIndex is -1.
            if (this.activity.cameraMode == 3) {
                if (!(this.activity.cardGuideView == null)) {
                    this.activity.cardPageIndex = this.activity.capturedImages.size();
                    if (this.activity.capturedImages.size() == 0 && this.activity.retakeIndex == -1) {
                        this.activity.cardPageIndex = -1;
                    }
                    this.activity.updateCardPage(this.activity.cardPageIndex);
                }
            }
            this.activity.isLoadingThumbs = false;
            return;
        }
        // Other messages carry a map with "name" and "bitmap". In simple mode the single preview
        // shows the latest image and nothing else is added.
        Map hashMap = (Map) msg.obj;
        String str = (String) hashMap.get("name");
        Bitmap bitmap = (Bitmap) hashMap.get("bitmap");
        if (PackageInfoUtils.isSimpleMode(this.activity.mActivity)) {
            ImageView previewView = (ImageView) this.activity.findViewById(R.id.rq);
            previewView.setTag(str);
            previewView.setImageBitmap(bitmap);
            return;
        }
        // Each tag holds the image name. Clicks on the image and on the vj child go to the
        // activity, and the last-thumb view mirrors the newest bitmap.
        itemView = View.inflate(this.activity, R.layout.h7, null);
        itemView.setTag(str);
        itemView.setLayoutParams(this.layoutParams);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.ve);
        imageView.setTag(str);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(this.activity);
        itemView.findViewById(R.id.vj).setTag(str);
        itemView.findViewById(R.id.vj).setOnClickListener(this.activity);
        this.activity.thumbContainer.addView(itemView);
        this.activity.lastThumbView.setImageBitmap(bitmap);
    }

}
