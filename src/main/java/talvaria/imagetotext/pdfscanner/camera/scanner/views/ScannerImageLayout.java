/*
 * A view that shows one bitmap scaled to fit inside a margin and lets the user pick four corner
 * points on it, then crops the image to them. setImage computes the fit and stores the image's
 * offset and displayed size, and mapImageToView and mapViewToImage convert between image and view
 * pixels. The corners live in the child point view in view pixels. resetCorners places them on the
 * image's edges, while autoDetectCorners runs SmartCropper.scan on a background thread and sorts
 * its result into corners on the handler's thread. The many one-line methods near the end just
 * forward to resetCorners, autoDetectCorners or getCroppedBitmap.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.auto.crop.SmartCropper;
import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubDevice;

import app.log.Logger;

public class ScannerImageLayout extends RelativeLayout {
    public ImageView imageView;
    public ScannerImagePointView pointView;
    public Bitmap bitmap;
    /**
     * Top-left of the displayed image inside this layout, from setImage; every mapping between
     * image and view pixels adds or subtracts it.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Divisors for mapImageToView; callers reload them from the bitmap before mapping.
     */
    public float bitmapWidth;
    public float bitmapHeight;
    public RelativeLayout pointsContainer;
    /**
     * Gap of 20 dp kept between the fitted image and each edge of this layout.
     */
    public float margin;
    public ImageView zoomImageView;
    public LinearLayout clipLayout;
    /**
     * Set while a background scan runs; it blocks a second scan and turns resetCorners into a
     * no-op until the result is handled.
     */
    public boolean scanning;
    public boolean userImageSet;
    /**
     * When non-null, setImage posts a CropPointsRunnable and refresh skips auto detection;
     * updateBitmap clears it.
     */
    public float[] pendingPoints = null;
    public boolean enabled = false;
    /** True once the user has dragged a corner of the current image. */
    public boolean pointsEdited;

    public ScannerImageLayout(Context context) {
        super(context);
        initViews();
    }

    public ScannerImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.i4, this);
        margin = PubDevice.dip2px(getContext(), 20.0F);
        imageView = findViewById(com.yalantis.ucrop.R.id.imageview);
        pointView = findViewById(R.id.a4t);
        pointsContainer = findViewById(R.id.a7i);
        clipLayout = findViewById(R.id.a7j);
        zoomImageView = findViewById(R.id.a7k);

        // Dragging a corner marks the corners as user edited, which stops refresh from replacing
        // them, and moves the magnifier; releasing hides it.
        pointView.setPointListner(new ScannerImagePointView.PointListener() {
            @Override
            public void onPointMoved(Point point) {
                pointsEdited = true;
                showMagnifier(point);
            }

            @Override
            public void onPointReleased() {
                clipLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * Maps the bitmap's four corners into view pixels and compares them by value with the current
     * corners, so it is true only while no corner has moved off the image edges.
     */
    public final boolean isFullImageCorners() {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        Point point1 = new Point(0, 0);
        mapImageToView(point1);
        Point point2 = new Point(bitmap.getWidth(), 0);
        mapImageToView(point2);
        Point point3 = new Point(bitmap.getWidth(), bitmap.getHeight());
        mapImageToView(point3);
        Point point4 = new Point(0, bitmap.getHeight());
        mapImageToView(point4);
        return
                point1.equals(pointView.topLeft) &&
                        point2.equals(pointView.topRight) &&
                        point3.equals(pointView.bottomRight) &&
                        point4.equals(pointView.bottomLeft);
    }

    /**
     * Converts in place: view = offset + displayedSize / bitmapSize * image. With a 1000 px wide
     * bitmap shown 500 px wide at offsetX 40, image x 200 becomes 40 + 0.5 * 200 = 140.
     */
    public final void mapImageToView(Point point) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        point.x = (int) (offsetX + layoutParams.width / bitmapWidth * point.x);
        point.y = (int) (offsetY + layoutParams.height / bitmapHeight * point.y);
    }

    /**
     * Inverse of mapImageToView on a copy, so the point view's own corners are untouched.
     * Continuing the example, 140 - 40 = 100, then 100 * 1000 / 500 = 200; the int casts truncate,
     * so a round trip can lose a pixel.
     */
    public final Point mapViewToImage(Point point) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        Point copyPoint = new Point(point);
        copyPoint.x = (int) (copyPoint.x - offsetX);
        copyPoint.y = (int) (copyPoint.y - offsetY);
        copyPoint.x = (int) ((float) copyPoint.x * bitmap.getWidth() / layoutParams.width);
        copyPoint.y = (int) ((float) copyPoint.y * bitmap.getHeight() / layoutParams.height);
        return copyPoint;
    }

    /**
     * Untouched corners return the same bitmap object; otherwise the corners go to
     * SmartCropper.crop in image pixels in the order top-left, top-right, bottom-right,
     * bottom-left. Any exception from the crop yields null.
     */
    public final Bitmap getCroppedBitmap() {
        if (isFullImageCorners()) {
            return this.bitmap;
        }
        Point pTL = mapViewToImage(this.pointView.topLeft);
        Point pTR = mapViewToImage(this.pointView.topRight);
        Point pBL = mapViewToImage(this.pointView.bottomLeft);
        Point pBR = mapViewToImage(this.pointView.bottomRight);
        Bitmap croppedBitmap;
        try {
            croppedBitmap = SmartCropper.crop(bitmap, new Point[] {pTL, pTR, pBR, pBL});
        } catch (Exception e) {
            e.printStackTrace();
            croppedBitmap = null;
        }
        return croppedBitmap;
    }

    public final void autoDetectCorners() {
        // Only one scan at a time. The source bitmap is captured so the handler can tell if the
        // image was replaced while the scan ran.
        if (scanning) return;
        scanning = true;
        findViewById(R.id.a_u).setVisibility(VISIBLE);
        final Bitmap source = bitmap;
        bitmapWidth = source.getWidth();
        bitmapHeight = source.getHeight();
        // The handler is bound to the looper of the calling thread, so the result and the view
        // updates run back on that thread.
        final Handler handler = new Handler() {
            @Override
            public final void handleMessage(@NonNull Message message) {
                if (source != bitmap) {
                    // The image changed during the scan, so its result does not apply.
                    findViewById(R.id.a_u).setVisibility(GONE);
                    // scanning must be cleared before resetCorners, which returns at once while it
                    // is set.
                    scanning = false;
                    resetCorners();
                    return;
                }
                Object obj = message.obj;
                if (!(obj instanceof Point[])) {
                    Logger.logError("SmartCropper.scan did not return Point[]. data: " + obj);
                    findViewById(R.id.a_u).setVisibility(GONE);
                    scanning = false;
                    resetCorners();
                    return;
                }
                Point[] points = (Point[]) obj;
                boolean isValid = true;

                // Fewer than four points or any null point falls back to corners on the whole
                // image.
                if (points == null || points.length < 4) {
                    isValid = false;
                    Logger.logError("SmartCropper.scan returned null or insufficient points. Length: " + (points == null ? "null" : points.length));
                } else {
                    for (int i = 0; i < points.length; i++) {
                        if (points[i] == null) {
                            isValid = false;
                            Logger.logError("SmartCropper.scan returned a null Point at index: " + i);
                            break;
                        }
                    }
                }

                if (!isValid) {
                    findViewById(R.id.a_u).setVisibility(GONE);
                    scanning = false;
                    resetCorners();
                    return;
                }

                // Proceed with sorting if points are valid
                Point p1 = points[0];
                // The leftmost point (first one on a tie) and then the next leftmost form the left
                // edge; of those two, the one with the smaller y is top-left.
                for (Point point : points) {
                    if (point.x < p1.x) p1 = point;
                }
                Point p2 = points[0];
                if (p2 == p1) p2 = points[1];
                for (Point p : points) {
                    if (p.x < p2.x && p != p1) p2 = p;
                }

                Point pTL = p1;
                Point pBL = p2;
                // Example: points (10,10), (90,12), (88,95), (8,90) give left points (8,90) and
                // (10,10), so top-left is (10,10) and bottom-left (8,90).
                if (p2.y < p1.y) {pTL = p2;pBL = p1;}
                Point pTR = null;
                Point pBR = null;
                // The first remaining point becomes top-right and any later one overwrites
                // bottom-right; the swap below orders them by y, so (90,12) stays top-right and
                // (88,95) bottom-right.
                for (Point p : points) {
                    if (p == pTL || p == pBL) continue;
                    if (pTR == null) {
                        pTR = p;
                    } else {
                        pBR = p;
                    }
                }
                if (pTR == null || pBR == null) {
                    Logger.logError("Could not determine topRight or bottomRight. Fallback.");
                    findViewById(R.id.a_u).setVisibility(GONE);
                    scanning = false;
                    resetCorners();
                    return;
                }
                if (pBR.y < pTR.y) {
                    Point p = pBR;
                    pBR = pTR;
                    pTR = p;
                }

                // The scan's points are in image pixels and are converted in place before they
                // become the point view's corners.
                mapImageToView(pTL);
                mapImageToView(pTR);
                mapImageToView(pBR);
                mapImageToView(pBL);
                pointView.setCorners(pTL, pTR, pBR, pBL);
                findViewById(R.id.a_u).setVisibility(GONE);
                scanning = false;
            }
        };
        new Thread() {
            @Override
            public void run() {
                // Runs off the calling thread and hands whatever scan returns, possibly null, to
                // the handler unchecked.
                Point[] points = SmartCropper.scan(source);
                Message message = new Message();
                message.obj = points;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Marks the image as user supplied, which makes setImage post an InitialPositionRunnable for
     * it.
     */
    public final void setUserImage(Bitmap bitmap) {
        userImageSet = true;
        setImage(bitmap);
    }

    /**
     * Puts the four corners on the bitmap's own corners in view pixels, selecting the whole image.
     */
    public final void resetCorners() {
        if (scanning) return;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        Point pTL = new Point(0, 0);
        mapImageToView(pTL);
        Point pTR = new Point(bitmap.getWidth(), 0);
        mapImageToView(pTR);
        Point pBR = new Point(bitmap.getWidth(), bitmap.getHeight());
        mapImageToView(pBR);
        Point pBL = new Point(0, bitmap.getHeight());
        mapImageToView(pBL);
        pointView.setCorners(pTL, pTR, pBR, pBL);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Image-pixel corners in the order top-left, top-right, bottom-right, bottom-left, or null
     * before any corners exist.
     */
    public Point[] getPointArray() {
        Point point1 = pointView.topLeft;
        if (point1 == null) return null;
        point1 = mapViewToImage(point1);
        Point point2 = mapViewToImage(pointView.topRight);
        Point point3 = mapViewToImage(pointView.bottomLeft);
        return new Point[]{point1, point2, mapViewToImage(pointView.bottomRight), point3};
    }

    /**
     * Flat x,y pairs in image pixels in the order top-left, top-right, bottom-left, bottom-right,
     * which differs from getPointArray. Null when there are no corners or they still cover the
     * whole image.
     */
    public float[] getPoints() {
        Point point1 = pointView.topLeft;
        if (point1 == null || isFullImageCorners()) return null;
        point1 = mapViewToImage(point1);
        Point point2 = mapViewToImage(pointView.topRight);
        Point point3 = mapViewToImage(pointView.bottomLeft);
        Point point4 = mapViewToImage(pointView.bottomRight);
        return new float[]{point1.x, point1.y, point2.x, point2.y, point3.x, point3.y, point4.x, point4.y};
    }

    /**
     * Also clears pointsEdited, so a new image starts unedited; refresh saves and restores the
     * flag around this call.
     */
    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        pointsEdited = false;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
        imageView.setImageBitmap(this.bitmap);
        zoomImageView.setImageBitmap(this.bitmap);
        Logger.logObject("setImage----");

        // The fit uses the layout's size at call time; refresh runs this again for the current
        // size.
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float fw = viewWidth - (margin * 2);
        float fh = viewHeight - (margin * 2);
        // Scales to the free width first and, if that is too tall, to the free height. Example: a
        // 1000x1200 view with margin 50 leaves 900x1100; a 3000x4000 bitmap at 0.3 would be 1200
        // tall, so height wins and the width becomes 1100 / 4000 * 3000 = 825.
        float scale = fw / this.bitmap.getWidth();
        float scaledHeight = this.bitmap.getHeight() * scale;
        if (scaledHeight > fh) {
            fw = fh / this.bitmap.getHeight() * this.bitmap.getWidth();
        } else {
            fh = scaledHeight;
        }
        // Centers the fit: (1000 - 825) / 2 = 87.5 and (1200 - 1100) / 2 = 50. The float offsets
        // are kept for mapping, while the margins below are truncated to int.
        offsetX = (viewWidth - fw) / 2;
        offsetY = (viewHeight - fh) / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.leftMargin = (int) offsetX;
        layoutParams.topMargin = (int) offsetY;
        layoutParams.width = (int) fw;
        layoutParams.height = (int) fh;
        imageView.setLayoutParams(layoutParams);

        // Tells the point view where the image is drawn, in view pixels.
        RectF rectF = new RectF(offsetX, offsetY, offsetX + fw, fh + offsetY);
        pointView.setImageRect(rectF);

        // The magnifier copy is three times the displayed width with the same aspect ratio;
        // showMagnifier uses the same factor.
        float zw = fw * 3;
        float zh = this.bitmap.getHeight() * (zw / this.bitmap.getWidth());
        LinearLayout.LayoutParams zoomParams = (LinearLayout.LayoutParams) zoomImageView.getLayoutParams();
        zoomParams.width = (int) (zw);
        zoomParams.height = (int) (zh);
        zoomImageView.setLayoutParams(zoomParams);

        clipLayout.setClipToOutline(true);
        // The radius is half the clip view's width at this moment, which makes it a circle only if
        // the clip view is square and already laid out.
        clipLayout.setOutlineProvider(new RoundOutlineProvider(clipLayout.getWidth() / 2));

        // Both runnables are posted to the image view, so they run on its thread after this method
        // and its layout changes have been queued.
        if (userImageSet) {
            imageView.post(new InitialPositionRunnable(this));
        }
        if (pendingPoints != null) {
            imageView.post(new CropPointsRunnable(this));
        }
    }

    public void setShowPoint(boolean show) {
        pointView.setVisibility(show ? VISIBLE:GONE);
    }

    public void setSlow(float slow) {
        pointView.slowFactor = slow;
    }

    /**
     * Shows the magnifier: the zoom copy (three times the displayed size) is moved so the dragged
     * point sits in the middle of the round clip view.
     */
    public final void showMagnifier(Point point) {
        if (bitmap == null) {
            return;
        }
        clipLayout.setVisibility(VISIBLE);
        float zoom = 3f;
        float cx = clipLayout.getWidth() / 2f;
        float cy = clipLayout.getHeight() / 2f;
        // Keeps the dragged spot in the middle of the clip view. Example: clip width 300, point.x
        // 140, offsetX 40: (140 - 40) * 3 = 300, so the copy shifts by 150 - 300 = -150 and its
        // pixel 300 lands at the center.
        zoomImageView.setTranslationX(cx - (point.x - offsetX) * zoom);
        zoomImageView.setTranslationY(cy - (point.y - offsetY) * zoom);
    }

    /** Image pixels to view pixels, in place (see mapImageToView). */
    public final void adjustPoint(Point point) {
        mapImageToView(point);
    }

    /** Corners on the image's own corners (the whole image is kept). */
    public final void showFullRect() {
        resetCorners();
    }

    /**
     * This and the next four methods are aliases that select the whole image.
     */
    public final void showRectCrop() {
        resetCorners();
    }

    public final void applyFullCrop() {
        resetCorners();
    }

    public final void applyFullRect() {
        resetCorners();
    }

    public final void applyFullBounds() {
        resetCorners();
    }

    public final void enableRect() {
        resetCorners();
    }

    public final void showFull() {
        resetCorners();
    }

    /** Corners on the document found in the image. */
    public final void showAutoRect() {
        autoDetectCorners();
    }

    /**
     * This and the next five methods are aliases that start document detection.
     */
    public final void showDefaultCrop() {
        autoDetectCorners();
    }

    public final void applyAutoCrop() {
        autoDetectCorners();
    }

    public final void applyDetectedRect() {
        autoDetectCorners();
    }

    public final void applyAutoBounds() {
        autoDetectCorners();
    }

    public final void disableRect() {
        autoDetectCorners();
    }

    public final void showFit() {
        autoDetectCorners();
    }

    /** True when the corners still cover the whole image, so nothing needs cropping. */
    public final boolean isFullImage() {
        return isFullImageCorners();
    }

    /**
     * Both methods are aliases of getCroppedBitmap.
     */
    public final Bitmap getClippedBitmap() {
        return getCroppedBitmap();
    }

    public final Bitmap getClipBitmap() {
        return getCroppedBitmap();
    }

    /**
     * Shows a page without saved corners: the whole image is selected until refresh looks for
     * the document.
     */
    public final void setPreviewBitmap(Bitmap bitmap) {
        // pendingPoints is kept here, so a CropPointsRunnable posted by setImage can still run
        // after these corners are set.
        setImage(bitmap);
        resetCorners();
    }

    /**
     * Shows a rotated or mirrored version of the image; earlier corners no longer apply, so the
     * whole image is selected.
     */
    public final void updateBitmap(Bitmap bitmap) {
        // Cleared before setImage so that no CropPointsRunnable is posted with corners for the old
        // image.
        pendingPoints = null;
        setImage(bitmap);
        resetCorners();
    }

    /** Shows a new version of the image (e.g. rotated) with the whole image selected. */
    public final void setBitmap(Bitmap bitmap) {
        updateBitmap(bitmap);
    }

    /**
     * Lays the current image out again for the view's present size and, unless saved corners
     * exist or the user has moved them, looks for the document.
     */
    public final void refresh() {
        if (bitmap == null) {
            return;
        }
        // setImage clears pointsEdited, so the user's edits are saved first and restored
        // afterwards.
        boolean edited = pointsEdited;
        setImage(bitmap);
        pointsEdited = edited;
        // Only an untouched image without saved corners is scanned again; otherwise the existing
        // corners are left in place.
        if (pendingPoints == null && !edited) {
            autoDetectCorners();
        }
    }

    /**
     * Gives the magnifier's clip view a rounded outline with a fixed radius.
     */
    public static final class RoundOutlineProvider extends ViewOutlineProvider {
        public final float radius;

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public final void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            // The outline is as large as the part of the view visible on screen, placed at the
            // view's own origin.
            view.getGlobalVisibleRect(rect);

            Rect rect2 = new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0);
            outline.setRoundRect(rect2, radius);
        }
    }
}
