package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;

import com.auto.crop.SmartCropper;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.document.FileUtils;
import app.document.PermissionConstants;
import app.picker.PickerCallback;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
                px[y * w + x] = c;
            }
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    static boolean inside(int x, int y) {
        for (int i = 0; i < 4; i++) {
            Point a = PAGE[i], b = PAGE[(i + 1) % 4];
            if ((long) (b.x - a.x) * (y - a.y) - (long) (b.y - a.y) * (x - a.x) < 0) {
                return false;
            }
        }
        return true;
    }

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
        return (List<String>) MainActivity.getAppParams(activity).get("image_clip_list");
    }

    /** Job 25 + 27: shutter picture -> crop screen -> corners on the page -> warped page -> document JSON. */
    @Test
    public void photographedPageIsCroppedAndListedInTheDocument() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Robolectric's camera brings no frame: hand the picture over as the camera wrapper's callback does
        camera.cameraHelper.sizeCallback.onPictureTaken(pagePicture());
        Intent clipIntent = started(camera, ImageClipActivity.class);
        String name = clipList(camera).get(0);
        assertTrue(new File(FileUtils.toFilePath(name)).isFile());

        ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class, clipIntent).setup().get();
        await(() -> clip.currentBitmap);
        Point[] corners = await(() -> clip.scannerLayout.scanning ? null : clip.scannerLayout.getPointArray());
        for (int i = 0; i < 4; i++) {
            assertTrue("corner " + i + " " + corners[i], Math.abs(corners[i].x - PAGE[i].x) <= 12
                    && Math.abs(corners[i].y - PAGE[i].y) <= 12);
        }
        clip.findViewById(com.document.cam.scanner.imagetotext.R.id.fn).performClick();
        File crop = new File(FileUtils.toAbsolutePath(name + "_crop"));
        await(() -> crop.isFile() && camera.selectedPaths.contains(name) ? crop : null);
        Bitmap page = FileUtils.loadBitmap(crop.getPath());
        // the page is about 320 x 540: the warped page fills the picture with paper, no dark ground left
        assertTrue(page.getWidth() + "x" + page.getHeight(), Math.abs(page.getWidth() - 320) < 25 && Math.abs(page.getHeight() - 540) < 25);
        int in1 = page.getPixel(15, 15), in2 = page.getPixel(page.getWidth() - 15, page.getHeight() - 15);
        assertTrue(Integer.toHexString(in1) + " " + Integer.toHexString(in2) + " " + Integer.toHexString(page.getPixel(page.getWidth() / 2, page.getHeight() / 2)),
                grey(in1) > 150 && grey(in2) > 150);

        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.y6).performClick();
        String docPath = (String) MainActivity.getAppParams(camera).get("open_list_path");
        JSONArray img = new JSONObject(FileUtils.readFile(docPath)).getJSONArray("img");
        assertEquals(1, img.length());
        assertEquals(name, img.getString(0));
    }

    /** Job 26: the album button -> the EasyPhotos picker hands a photo back -> the crop screen. */
    @Test
    public void albumPhotoReachesTheCropScreen() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        FileUtils.saveBitmap(pagePicture(), picked.getPath(), 90);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(camera).grantPermissions(PermissionConstants.storagePermission);
        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.ij).performClick();
        started(camera, EasyPhotosActivity.class);
        PickerCallback callback = ReflectionHelpers.getStaticField(EasyPhotosActivity.class, "pendingCallback");
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo("picked.jpg", null, picked.getPath(), 0, 600, 800, 0, picked.length(), 0, "image/jpeg"));
        callback.onResult(photos, -1, false);

        started(camera, ImageClipActivity.class);
        String name = clipList(camera).get(0);
        Bitmap imported = FileUtils.loadBitmap(FileUtils.toFilePath(name));
        assertNotNull(imported);
        assertEquals(600, imported.getWidth());
    }

    static int grey(int c) {
        return (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
    }

    static double meanGrey(Bitmap b) {
        long sum = 0;
        for (int y = 0; y < b.getHeight(); y += 4) {
            for (int x = 0; x < b.getWidth(); x += 4) {
                sum += grey(b.getPixel(x, y));
            }
        }
        return sum / (double) ((b.getHeight() + 3) / 4 * ((b.getWidth() + 3) / 4));
    }

    /** Job 28: each filter of the filter list on the cropped page. */
    @Test
    public void filtersChangeThePixelsAsNamed() {
        Bitmap page = SmartCropper.crop(pagePicture(), PAGE);
        int inkY = 60;
        for (int y = 60; y < 200; y++) {
            if (grey(page.getPixel(page.getWidth() / 2, y)) < grey(page.getPixel(page.getWidth() / 2, inkY))) {
                inkY = y;
            }
        }
        int paper = page.getPixel(20, 20), ink = page.getPixel(page.getWidth() / 2, inkY), stamp = page.getPixel(232, 457);
        assertTrue(Color.red(stamp) - Color.green(stamp) > 100 && grey(ink) < 60 && grey(paper) > 200);

        Bitmap grey = SmartCropper.huidu(page);
        int g = grey.getPixel(232, 457);
        assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));

        Bitmap bw = SmartCropper.heibai(page);
        for (int c : new int[]{bw.getPixel(20, 20), bw.getPixel(page.getWidth() / 2, inkY)}) {
            assertTrue(Integer.toHexString(c), (c & 0xffffff) == 0 || (c & 0xffffff) == 0xffffff);
        }
        assertEquals(0xffffff, bw.getPixel(20, 20) & 0xffffff);

        Bitmap enhanced = SmartCropper.zengqiangV2(page);
        assertTrue(grey(enhanced.getPixel(20, 20)) > 245 && grey(enhanced.getPixel(page.getWidth() / 2, inkY)) < 60);

        Bitmap colour = SmartCropper.zengqiangV2Color(page);
        int s = colour.getPixel(232, 457);
        assertTrue(grey(colour.getPixel(20, 20)) > 245 && Color.red(s) - Color.green(s) > 100);

        assertTrue(meanGrey(SmartCropper.zengliang(page)) > meanGrey(page) + 5);

        Bitmap inkSaving = SmartCropper.shengmo(page);
        assertTrue(grey(inkSaving.getPixel(20, 20)) > 245 && grey(inkSaving.getPixel(page.getWidth() / 2, inkY)) > grey(ink));

        int cs = SmartCropper.card(page).getPixel(232, 457);
        assertTrue(Color.red(cs) - Color.green(cs) > 100);

        assertTrue(meanGrey(SmartCropper.tiaoseban(page, 1f, 40, 0f)) > meanGrey(page) + 20);
    }
}
