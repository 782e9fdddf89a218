package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;

/**
 * Crop layout of the signature screen: the same image with four draggable corners as
 * ScannerImageLayout, with the corner view exposed as corners and needUpload set once the user
 * has moved a corner (the corrected corners are then reported to the server).
 */
public class ScannerImageFourLayout extends ScannerImageLayout {
    public ScannerImagePointView corners;
    public boolean needUpload;

    public ScannerImageFourLayout(Context context) {
        super(context);
        initCorners();
    }

    public ScannerImageFourLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCorners();
    }

    public final void initCorners() {
        corners = pointView;
        pointView.setPointListner(new ScannerImagePointView.PointListener() {
            @Override
            public void onPointMoved(Point point) {
                pointsEdited = true;
                needUpload = true;
                showMagnifier(point);
            }

            @Override
            public void onPointReleased() {
                clipLayout.setVisibility(GONE);
            }
        });
    }

    @Override
    public void setImage(Bitmap bitmap) {
        super.setImage(bitmap);
        needUpload = false;
    }

    /** View pixels to image pixels, as a new Point. */
    public final Point mapToBitmap(Point point) {
        return mapViewToImage(point);
    }
}
