/*
 * Exercises the path from capture to document, and the image filters, on a synthetic 600x800
 * picture that pagePicture draws around the quadrilateral PAGE. Tests feed the picture in through
 * the camera helper's callback or the album picker's pending callback. They follow started intents
 * with started() and build each next activity from them. await() polls for background work while
 * idling the main looper between tries. MainActivity.getAppParams carries state between screens:
 * image_clip_list names the saved picture and open_list_path names the document JSON. The filter
 * test calls SmartCropper directly and judges each result against pixels sampled from the cropped
 * page.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.auto.crop.SmartCropper;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import app.document.FileUtils;
import app.document.PermissionConstants;
import app.picker.PickerCallback;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImagePointView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Capture, album import, crop and filters (jobs 25-28). Every test touching SmartCropper lives here: the
 * native library loads into one Robolectric sandbox per JVM only.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureCropTest {
    /** The page's corners in the 600x800 test picture: leftTop, rightTop, rightBottom, leftBottom. */
    static final Point[] PAGE = {new Point(150, 120), new Point(470, 140), new Point(450, 680), new Point(130, 660)};

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /** A light page with dark text lines and a red stamp, slightly turned, on a dark ground. */
    static Bitmap pagePicture() {
        // The ground is dark blue-grey and the page is light paper. Inside x 201-399 and y
        // 201-599, rows where y % 40 < 8 form dark text bands, and the block x 331-399, y 561-619
        // is red. Where the two overlap (y 561-567) the text wins, because its test comes first.
        int w = 600, h = 800;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = Color.rgb(40, 50, 60);
                if (inside(x, y)) {
                    c = Color.rgb(225, 222, 215);
                    if (y % 40 < 8 && x > 200 && x < 400 && y > 200 && y < 600) {
                        c = Color.rgb(30, 30, 30);
                    } else if (x > 330 && x < 400 && y > 560 && y < 620) {
                        c = Color.rgb(210, 30, 30);
                    }
                }
                // Pixels are stored row by row, so index y*w+x matches setPixels with a stride of
                // w.
                px[y * w + x] = c;
            }
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    /**
     * Checks the point against each edge of PAGE in turn. The cross product of the edge a->b with
     * a->point is negative when the point is on the outer side, so a point is inside only if no
     * edge gives a negative value, and points on an edge count as inside. For example, (300,400)
     * against the top edge (150,120)->(470,140) gives 320*280 - 20*150 = 86600, which is inside.
     * The products are computed in long.
     */
    static boolean inside(int x, int y) {
        for (int i = 0; i < 4; i++) {
            Point a = PAGE[i], b = PAGE[(i + 1) % 4];
            if ((long) (b.x - a.x) * (y - a.y) - (long) (b.y - a.y) * (x - a.x) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tries up to 300 times with 50 ms sleeps between tries, roughly 15 seconds of real time, and
     * idles the main looper before each try so that posted callbacks run. The first non-null value
     * is returned, and a timeout raises AssertionError. A supplier signals "not yet" by returning
     * null, so a value that is legitimately null cannot be waited for.
     */
    static <T> T await(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Each getNextStartedActivity call removes the intent it returns from the shadow's queue.
     * Intents for other classes, or without a component, are therefore discarded while searching
     * for cls, and await retries the search each round until a match appears.
     */
    static Intent started(Activity activity, Class<?> cls) throws InterruptedException {
        return await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName()))) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            return next;
        });
    }

    @SuppressWarnings("unchecked")
    static List<String> clipList(Activity activity) {
        // The unchecked cast takes the image_clip_list entry to be a list of strings; the tests
        // read its first entry as the name of the saved picture.
        return (List<String>) MainActivity.getAppParams(activity).get("image_clip_list");
    }

    /** Job 25 + 27: shutter picture -> crop screen -> corners on the page -> warped page -> document JSON. */
    @Test
    public void photographedPageIsCroppedAndListedInTheDocument() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Robolectric's camera brings no frame: hand the picture over as the camera wrapper's callback does
        camera.cameraHelper.sizeCallback.onPictureTaken(pagePicture());
        Intent clipIntent = started(camera, ImageClipActivity.class);
        // By the time the crop screen's intent is seen, the capture has already written the
        // picture; the assertion checks the file behind that name.
        String name = clipList(camera).get(0);
        assertTrue(new File(FileUtils.toFilePath(name)).isFile());

        ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class, clipIntent).setup().get();
        // Waiting for currentBitmap first makes sure the picture is loaded before the scanner's
        // corner search is polled.
        await(() -> clip.currentBitmap);
        // Returning null while scanning is true keeps await polling; once the scan ends, the
        // corners that the crop screen shows are returned.
        Point[] corners = await(() -> clip.scannerLayout.scanning ? null : clip.scannerLayout.getPointArray());
        // Scanning the same bitmap directly gives the reference corners that the displayed ones
        // are compared with.
        Point[] found = SmartCropper.scan(clip.currentBitmap);
        for (int i = 0; i < 4; i++) {
            // shown where SmartCropper found them, within a screen pixel (the 600-px picture is shown 137 px wide)
            assertTrue("corner " + i + " " + corners[i] + " found " + found[i], Math.abs(corners[i].x - found[i].x) <= 5
                    && Math.abs(corners[i].y - found[i].y) <= 5);
        }
        // the top-left handle follows a small drag inwards
        ScannerImagePointView handles = clip.scannerLayout.pointView;
        // The start point is copied so that it stays fixed while the handle moves during the drag.
        Point at = new Point(handles.topLeft);
        long t = SystemClock.uptimeMillis();
        // DOWN, then MOVE and UP each offset by 3 pixels on both axes, form one gesture that
        // starts on the handle; the last argument of obtain is the meta state.
        handles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        handles.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at.x + 3, at.y + 3, 0));
        handles.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at.x + 3, at.y + 3, 0));
        Point moved = clip.scannerLayout.getPointArray()[0];
        // Both coordinates of the first corner must grow, which shows the drag moved it right and
        // down.
        assertTrue(moved + " from " + corners[0], moved.x > corners[0].x && moved.y > corners[0].y);
        clip.findViewById(com.document.cam.scanner.imagetotext.R.id.fn).performClick();
        // The warped page is expected under the picture's name with _crop appended. await waits
        // until that file exists and the camera's selectedPaths holds the name.
        File crop = new File(FileUtils.toAbsolutePath(name + "_crop"));
        await(() -> crop.isFile() && camera.selectedPaths.contains(name) ? crop : null);
        Bitmap page = FileUtils.loadBitmap(crop.getPath());
        // the page is about 320 x 540: the warped page fills the picture with paper, no dark ground left
        assertTrue(page.getWidth() + "x" + page.getHeight(), Math.abs(page.getWidth() - 320) < 25 && Math.abs(page.getHeight() - 540) < 25);
        // Pixels 15 in from two opposite corners must have a grey value above 150. The centre
        // pixel appears only in the failure message.
        int in1 = page.getPixel(15, 15), in2 = page.getPixel(page.getWidth() - 15, page.getHeight() - 15);
        assertTrue(Integer.toHexString(in1) + " " + Integer.toHexString(in2) + " " + Integer.toHexString(page.getPixel(page.getWidth() / 2, page.getHeight() / 2)),
                grey(in1) > 150 && grey(in2) > 150);

        // After this click the camera must have stored open_list_path, and the document's img
        // array must hold exactly the one page name.
        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.y6).performClick();
        String docPath = (String) MainActivity.getAppParams(camera).get("open_list_path");
        JSONArray img = new JSONObject(FileUtils.readFile(docPath)).getJSONArray("img");
        assertEquals(1, img.length());
        assertEquals(name, img.getString(0));
    }

    /** Job 25: orientation lock and resolution lists, front/back switch, and a mode from the all-modes popup. */
    @Test
    public void cameraControlsTakeTheChoices() {
        // setupContentProvider creates the provider and calls its onCreate, so whatever
        // BasePopupInitializer sets up is in place before the popup later in this test opens.
        Robolectric.setupContentProvider(razerdp.basepopup.BasePopupInitializer.class);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.h1).performClick();
        ((DialogHD) ShadowDialog.getLatestDialog()).itemViews.get(2).performClick();
        assertEquals(2, camera.rotationLock);
        // Robolectric's camera reports no preview sizes: two, as the camera wrapper lists them
        camera.previewSizes = new ArrayList<>(Arrays.asList(new Size(1920, 1080), new Size(1280, 720)));
        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.h7).performClick();
        ((DialogHD) ShadowDialog.getLatestDialog()).itemViews.get(1).performClick();
        assertEquals(1, camera.previewIndex);
        assertEquals(720, camera.minPreviewSize);

        assertFalse(camera.frontCamera);
        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.rp).performClick();
        assertTrue(camera.frontCamera);

        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.eg).performClick();
        // Idling runs any posted work for the popup before its RecyclerView's children are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.me.maccount.R.id.rec);
        assertEquals(11, modes.getChildCount()); // every mode laid out on screen, not one row as high as the list
        modes.findViewHolderForAdapterPosition(0).itemView.performClick(); // to Word
        // Adapter position 0 must set cameraType to 11.
        assertEquals(11, camera.cameraType);
    }

    /** Job 25: a front camera picture (sensor turned 270 degrees, the scene's top on its right) comes out upright. */
    @Test
    public void frontCameraPictureComesOutUpright() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The front flag and a 270-degree sensor orientation are the two inputs this case checks.
        camera.cameraHelper.setFrontCamera(true);
        camera.cameraHelper.sensorOrientation = 270;
        // In the 40x30 sensor frame, columns 0-19 are blue and columns 20-39 are red.
        Bitmap sensor = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        sensor.eraseColor(Color.RED);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 30; y++) {
                sensor.setPixel(x, y, Color.BLUE);
            }
        }
        // The upright result is 30 wide and 40 tall. The red right half must become the top rows
        // and the blue left half the bottom rows, so (15,5) is red and (15,35) is blue; turning
        // the frame the other way would swap them.
        Bitmap upright = camera.cameraHelper.rotateUpright(sensor);
        assertEquals(30, upright.getWidth());
        assertEquals(Color.RED, upright.getPixel(15, 5));
        assertEquals(Color.BLUE, upright.getPixel(15, 35));
    }

    /** Job 26: the album button -> the EasyPhotos picker hands a photo back -> the crop screen. */
    @Test
    public void albumPhotoReachesTheCropScreen() throws Exception {
        // The picked photo is written as a JPEG at quality 90 into the cache folder, so the picker
        // result points at a real file.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        FileUtils.saveBitmap(pagePicture(), picked.getPath(), 90);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The permission is granted first, and the next step expects the album click to start the
        // picker.
        shadowOf(camera).grantPermissions(PermissionConstants.storagePermission);
        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.ij).performClick();
        started(camera, EasyPhotosActivity.class);
        // The picker is not run. The callback it keeps in the static field pendingCallback is
        // fetched and called directly with one photo.
        PickerCallback callback = ReflectionHelpers.getStaticField(EasyPhotosActivity.class, "pendingCallback");
        ArrayList<Photo> photos = new ArrayList<>();
        // The width and height match pagePicture, and the size is the saved file's length.
        photos.add(new Photo("picked.jpg", null, picked.getPath(), 0, 600, 800, 0, picked.length(), 0, "image/jpeg"));
        callback.onResult(photos, -1, false);

        started(camera, ImageClipActivity.class);
        String name = clipList(camera).get(0);
        Bitmap imported = FileUtils.loadBitmap(FileUtils.toFilePath(name));
        assertNotNull(imported);
        // A width of 600 shows that the imported copy kept the picture's size.
        assertEquals(600, imported.getWidth());
    }

    static int grey(int c) {
        // Integer luminance with weights of 30, 59 and 11 per hundred. The paper colour
        // (225,222,215) gives (6750+13098+2365)/100 = 222, and the ground (40,50,60) gives 48.
        return (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
    }

    static double meanGrey(Bitmap b) {
        // Sums the grey value of every fourth pixel in each direction. The divisor counts those
        // samples as ceil(h/4)*ceil(w/4); for 800x600 that is 200*150 = 30000.
        long sum = 0;
        for (int y = 0; y < b.getHeight(); y += 4) {
            for (int x = 0; x < b.getWidth(); x += 4) {
                sum += grey(b.getPixel(x, y));
            }
        }
        return sum / (double) ((b.getHeight() + 3) / 4 * ((b.getWidth() + 3) / 4));
    }

    /**
     * Job 28 on two photographed pages: the first filter picked (black and white, through the "clear edits?" dialog,
     * as the camera stored a filter already) is shown on the page and saved; the other page keeps the camera's enhance.
     */
    @Test
    public void filterPickedThroughTheDialogIsShownAndSaved() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Two pages are captured and cropped in turn. Each round reads the clip list's first entry
        // as that page's name, waits until the crop screen has a picture and no scan is running,
        // confirms, and then waits until selectedPaths holds the name.
        for (int i = 0; i < 2; i++) {
            camera.cameraHelper.sizeCallback.onPictureTaken(pagePicture());
            ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class, started(camera, ImageClipActivity.class)).setup().get();
            String name = clipList(camera).get(0);
            await(() -> clip.currentBitmap == null || clip.scannerLayout.scanning ? null : clip);
            clip.findViewById(com.document.cam.scanner.imagetotext.R.id.fn).performClick();
            await(() -> camera.selectedPaths.contains(name) ? name : null);
        }
        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.y6).performClick();
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class, started(camera, ImageListActivity.class)).setup().get();
        // The pager view tagged 0 is taken as the first page's PhotoView, and its bitmap is
        // watched below.
        PhotoView shown = await(() -> list.currentBitmap == null ? null : (PhotoView) list.imagePager.findViewWithTag(0));
        list.findViewById(com.document.cam.scanner.imagetotext.R.id.nq).performClick();
        ((DialogCheck) ShadowDialog.getLatestDialog()).listener.onDone();
        // blackOrWhite samples only the centre column, so this passes once the filter's output has
        // replaced the shown bitmap.
        await(() -> shown.bitmap != null && blackOrWhite(shown.bitmap) ? shown : null);

        list.findViewById(com.me.maccount.R.id.btn_done).performClick();
        // The list must finish first, and the edited page is then read from the page's file path
        // with _edit appended.
        await(() -> list.isFinishing() ? list : null);
        Bitmap saved = FileUtils.loadBitmap(FileUtils.toFilePath(camera.selectedPaths.get(0)) + "_edit");
        int stamp = saved.getPixel(232, 457); // red on the photograph
        // The corner must be near white (grey above 245). The red stamp must have turned neutral,
        // with red and green within 40 of each other, and either dark (below 60) or light (above
        // 200).
        assertTrue(Integer.toHexString(stamp), grey(saved.getPixel(15, 15)) > 245 && Math.abs(Color.red(stamp) - Color.green(stamp)) < 40
                && (grey(stamp) < 60 || grey(stamp) > 200));
        Bitmap other = FileUtils.loadBitmap(FileUtils.toFilePath(camera.selectedPaths.get(1)) + "_edit");
        // The second page was never filtered here, so its saved file must still show the enhance
        // stored by the camera, with paper above 245.
        assertTrue(grey(other.getPixel(15, 15)) > 245); // enhanced, as the camera stored it
    }

    static boolean blackOrWhite(Bitmap b) {
        // Checks the centre column every 7 rows, starting 10 rows in from the top and stopping 10
        // rows before the bottom, with alpha masked off; any pixel that is not pure black or pure
        // white fails. A bitmap shorter than 21 rows has no rows checked and passes.
        for (int y = 10; y < b.getHeight() - 10; y += 7) {
            int c = b.getPixel(b.getWidth() / 2, y) & 0xffffff;
            if (c != 0 && c != 0xffffff) {
                return false;
            }
        }
        return true;
    }

    /** Job 28: each filter of the filter list on the cropped page. */
    @Test
    public void filtersChangeThePixelsAsNamed() {
        // Cropping at the known PAGE corners, rather than at scanned ones, gives every filter the
        // same input on each run.
        Bitmap page = SmartCropper.crop(pagePicture(), PAGE);
        int inkY = 60;
        // Scans rows 60-199 of the centre column for the darkest pixel, keeping the first row at
        // that darkness, to find a text line; row 60 is the starting candidate.
        for (int y = 60; y < 200; y++) {
            if (grey(page.getPixel(page.getWidth() / 2, y)) < grey(page.getPixel(page.getWidth() / 2, inkY))) {
                inkY = y;
            }
        }
        int paper = page.getPixel(20, 20), ink = page.getPixel(page.getWidth() / 2, inkY), stamp = page.getPixel(232, 457);
        // The samples are checked before any filter: stamp red above green by more than 100, ink
        // below 60 and paper above 200. A later failure therefore belongs to the filter, not to
        // the sampling.
        assertTrue(Color.red(stamp) - Color.green(stamp) > 100 && grey(ink) < 60 && grey(paper) > 200);

        Bitmap grey = SmartCropper.huidu(page);
        int g = grey.getPixel(232, 457);
        // huidu must give equal red, green and blue at the stamp.
        assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));

        // heibai must give pure black or pure white at both the paper and the ink pixel, with
        // white at the paper corner.
        Bitmap bw = SmartCropper.heibai(page);
        for (int c : new int[]{bw.getPixel(20, 20), bw.getPixel(page.getWidth() / 2, inkY)}) {
            assertTrue(Integer.toHexString(c), (c & 0xffffff) == 0 || (c & 0xffffff) == 0xffffff);
        }
        assertEquals(0xffffff, bw.getPixel(20, 20) & 0xffffff);

        Bitmap enhanced = SmartCropper.zengqiangV2(page);
        // zengqiangV2 must push the paper above 245 while keeping the ink below 60.
        assertTrue(grey(enhanced.getPixel(20, 20)) > 245 && grey(enhanced.getPixel(page.getWidth() / 2, inkY)) < 60);

        Bitmap colour = SmartCropper.zengqiangV2Color(page);
        int s = colour.getPixel(232, 457);
        // zengqiangV2Color must whiten the paper in the same way while the stamp keeps red above
        // green by more than 100.
        assertTrue(grey(colour.getPixel(20, 20)) > 245 && Color.red(s) - Color.green(s) > 100);

        // zengliang must raise the mean grey by more than 5 levels.
        assertTrue(meanGrey(SmartCropper.zengliang(page)) > meanGrey(page) + 5);

        Bitmap inkSaving = SmartCropper.shengmo(page);
        // shengmo must whiten the paper and make the ink pixel lighter than it is in the page.
        assertTrue(grey(inkSaving.getPixel(20, 20)) > 245 && grey(inkSaving.getPixel(page.getWidth() / 2, inkY)) > grey(ink));

        int cs = SmartCropper.card(page).getPixel(232, 457);
        // card must keep the stamp red above green by more than 100.
        assertTrue(Color.red(cs) - Color.green(cs) > 100);

        // tiaoseban called with 1f, 40 and 0f must raise the mean grey by more than 20 levels.
        assertTrue(meanGrey(SmartCropper.tiaoseban(page, 1f, 40, 0f)) > meanGrey(page) + 20);
    }
}
