/*
 * Exercises the signature, seal and annotation screens on white pages that page() writes as
 * one-page documents. Tests drive the screens with synthetic strokes and clicks, then decode the
 * saved page or signature files and check colours at chosen pixels. page() replaces the
 * application's mParams with a map holding only "open_list_path", so each test calls it first and
 * adds "sign_image" or "image_list_current" afterwards. Page points pass through onScreen before a
 * stroke, and pressDone waits for the screen to finish before files are read.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.document.cam.scanner.imagetotext.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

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

import app.dialog.ListPopupDialog;
import app.document.FileUtils;
import app.picker.PickerCallback;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MakeSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignOptionListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signatures and annotation: each run from its screen on pictures the test makes. */
@RunWith(RobolectricTestRunner.class)
public class SignAnnotTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /** One finger stroke through the points given (x, y pairs in the view's coordinates). */
    static void stroke(View view, float... xy) {
        // Sends DOWN at the first pair, one MOVE for each later pair and UP at the last pair, all
        // with downTime t. xy needs an even length of at least 2. With a single pair, as for the
        // tap at (300, 50) in the annotation test, only DOWN and UP at the same point are sent.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            // Event times t + 2, t + 4 and so on rise with i, and UP's t + xy.length is later than
            // the last MOVE's t + xy.length - 2.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /**
     * Job 38: "create" on the sign screen opens the drawing screen; a stroke drawn and confirmed comes back as a PNG
     * (black along the stroke, transparent elsewhere) and is placed on the page.
     */
    @Test
    public void drawnSignatureIsSavedAsTransparentPng() throws Exception {
        String page = page("draw_doc", 600, 800);
        ((ScannerApplication) RuntimeEnvironment.getApplication()).mParams.put("sign_image", FileUtils.getFilePath(page));
        SignActivity signScreen = Robolectric.buildActivity(SignActivity.class).setup().get();
        new SignOptionListener(signScreen).onSelect(0);
        Intent open = CaptureCropTest.started(signScreen, MakeSignActivity.class);
        MakeSignActivity make = Robolectric.buildActivity(MakeSignActivity.class, open).setup().get();
        // Runs the main looper's pending work so the screen is laid out before the stroke is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        stroke(make.drawView, 100, 100, 200, 150, 300, 100);
        int r = (int) (make.drawView.paths.get(0).width / 2);
        make.findViewById(R.id.f_).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(make).getResultCode());
        String path = shadowOf(make).getResultIntent().getStringExtra("signPath");
        Bitmap sign = BitmapFactory.decodeFile(path);
        // The stroke spans x 100..300 and y 100..150. A crop to it padded by r on each side is 200
        // + 2r wide.
        assertEquals(200 + 2 * r, sign.getWidth());
        // After that crop, (r, r) is the start point (100, 100). (200 + r, 50 + r) is (300, 150),
        // the lower right corner, which the stroke never reaches since it returns up to (300,
        // 100).
        assertEquals(Color.BLACK, sign.getPixel(r, r));
        assertEquals(Color.TRANSPARENT, sign.getPixel(200 + r, 50 + r));
        // The drawing screen's result is handed back to the sign screen, which must then hold one
        // placed item.
        shadowOf(signScreen).receiveResult(open, Activity.RESULT_OK, shadowOf(make).getResultIntent());
        assertEquals(1, signScreen.pageView.items.size());
    }

    /** A white page of a new document, and the document's file as the open list; returns the page's name. */
    static String page(String doc, int width, int height) {
        // createImageName gives a new name on each call, so two pages in one test do not overwrite
        // each other.
        String page = FileUtils.createImageName() + ".jpg";
        Bitmap white = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        FileUtils.saveBitmap(white, FileUtils.getFilePath(page), 95);
        String path = FileUtils.defaultDocPath(doc);
        FileUtils.writeText(path, "{\"type\":2,\"img\":[\"" + page + "\"]}");
        ScannerApplication app = (ScannerApplication) RuntimeEnvironment.getApplication();
        // A fresh map drops any earlier params, "sign_image" included, so callers add theirs after
        // this call.
        app.mParams = new java.util.HashMap<>();
        app.mParams.put("open_list_path", path);
        return page;
    }

    /** A solid signature picture kept in the signature list. */
    static String redSign() {
        // A solid 90 x 30 red PNG under getSignPath. The returned path is the tag the sign
        // screen's list item is found by.
        Bitmap sign = Bitmap.createBitmap(90, 30, Bitmap.Config.ARGB_8888);
        sign.eraseColor(Color.RED);
        String path = FileUtils.getSignPath(FileUtils.createFileName() + ".png");
        FileUtils.saveBitmapAs(sign, path, Bitmap.CompressFormat.PNG);
        return path;
    }

    static void assertColor(int expected, int actual) {
        // Each of red, green and blue must differ by less than 40, and alpha is ignored. Expected
        // red (255, 0, 0) accepts (230, 20, 10). Pages are stored as .jpg, so an exact match is
        // not required. A failure reports the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /** Job 40: a signature chosen from the list is placed on the page and Done writes it into the page. */
    @Test
    public void signatureIsWrittenIntoThePage() throws Exception {
        String page = page("sign_doc", 600, 800);
        String sign = redSign();
        ScannerApplication app = (ScannerApplication) RuntimeEnvironment.getApplication();
        app.mParams.put("sign_image", FileUtils.getFilePath(page));
        SignActivity screen = Robolectric.buildActivity(SignActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout list = screen.findViewById(R.id.a7s);
        // The list item is found by the signature's file path as its tag.
        View item = list.findViewWithTag(sign);
        item.performClick();
        pressDone(screen);
        Bitmap signed = BitmapFactory.decodeFile(FileUtils.getPageImagePath(page));
        // (300, 400) is the centre of the 600 x 800 page, where the red signature must be; the
        // corner (20, 20) stays white.
        assertColor(Color.RED, signed.getPixel(300, 400));
        assertColor(Color.WHITE, signed.getPixel(20, 20));
    }

    /** Job 41: a cross-page seal on two pages: each saved page carries its half of the seal at its right edge. */
    @Test
    public void crossPageSealIsSplitAcrossThePages() throws Exception {
        String first = page("seal_doc", 400, 600);
        String second = page("seal_doc2", 400, 600);
        Bitmap seal = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        seal.eraseColor(Color.BLUE);
        // The seal's left half (x 0..100) is red and its right half blue.
        new android.graphics.Canvas(seal).drawRect(0, 0, 100, 100, paint(Color.RED));
        String sealPath = FileUtils.getSignPathFour() + "/" + FileUtils.createFileName() + ".png";
        FileUtils.saveBitmapAs(seal, sealPath, Bitmap.CompressFormat.PNG);
        // "data" holds both page image paths, and "current" 0 opens on the first.
        Intent intent = new Intent().putExtra("data", new String[]{FileUtils.getImagePath(first), FileUtils.getImagePath(second)})
                .putExtra("current", 0);
        SignPageActivity screen = Robolectric.buildActivity(SignPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        com.google.android.material.tabs.TabLayout tabs = screen.findViewById(R.id.a9y);
        tabs.getTabAt(3).select();
        ((LinearLayout) screen.findViewById(R.id.a7s)).findViewWithTag(sealPath).performClick();
        pressDone(screen);
        Bitmap one = BitmapFactory.decodeFile(FileUtils.getPageImagePath(first));
        Bitmap two = BitmapFactory.decodeFile(FileUtils.getPageImagePath(second));
        // The first page's right edge shows red, the seal's left half, and the second page's shows
        // blue, its right half.
        assertColor(Color.RED, one.getPixel(390, 300));
        assertColor(Color.BLUE, two.getPixel(390, 300));
        assertColor(Color.WHITE, one.getPixel(300, 300));
        assertColor(Color.WHITE, two.getPixel(390, 100));
    }

    /** Job 41 on the sign screen: a stamp chosen on its cross-page tab is written into the page at the right edge. */
    @Test
    public void crossPageSealIsWrittenIntoTheSignedPage() throws Exception {
        String page = page("one_seal_doc", 400, 600);
        Bitmap seal = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        seal.eraseColor(Color.BLUE);
        String sealPath = FileUtils.getCrossPageStampDir() + "/" + FileUtils.createFileName() + ".png";
        FileUtils.saveBitmapAs(seal, sealPath, Bitmap.CompressFormat.PNG);
        ((ScannerApplication) RuntimeEnvironment.getApplication()).mParams.put("sign_image", FileUtils.getFilePath(page));
        SignActivity screen = Robolectric.buildActivity(SignActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.a9y)).getTabAt(3).select();
        ((LinearLayout) screen.findViewById(R.id.a7s)).findViewWithTag(sealPath).performClick();
        pressDone(screen);
        Bitmap signed = BitmapFactory.decodeFile(FileUtils.getPageImagePath(page));
        // The whole stamp is blue, so the right edge turns blue while the page's middle stays
        // white.
        assertColor(Color.BLUE, signed.getPixel(390, 300));
        assertColor(Color.WHITE, signed.getPixel(200, 300));
    }

    /** Job 40: the sign screen's blue swatch, then a stroke across the page: Done writes a blue line into the page. */
    @Test
    public void swatchColourIsThePens() throws Exception {
        String page = page("pen_doc", 600, 800);
        ((ScannerApplication) RuntimeEnvironment.getApplication()).mParams.put("sign_image", FileUtils.getFilePath(page));
        SignActivity screen = Robolectric.buildActivity(SignActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ie).performClick();
        screen.findViewById(R.id.ub).performClick();
        screen.seekBar.setProgress(30);
        // Page points (100, 400) and (500, 400) are turned into view points; the stroke passes
        // through their midpoint on the same row.
        float[] a = onScreen(screen.pageView, 100, 400);
        float[] b = onScreen(screen.pageView, 500, 400);
        stroke(screen.pageView, a[0], a[1], (a[0] + b[0]) / 2, a[1], b[0], b[1]);
        pressDone(screen);
        Bitmap signed = BitmapFactory.decodeFile(FileUtils.getPageImagePath(page));
        // (300, 400) lies on the stroke's path; (300, 200) is 200 page pixels above it and must
        // stay white.
        assertColor(Color.BLUE, signed.getPixel(300, 400));
        assertColor(Color.WHITE, signed.getPixel(300, 200));
    }

    static android.graphics.Paint paint(int color) {
        // Paint's default FILL style makes drawRect fill the whole rectangle.
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        return paint;
    }

    /**
     * Job 39: on the sign screen's seal tab, add, "from a photo" opens the clip screen on an album photo; confirming
     * keeps the ink and makes the white paper transparent in the seal placed and listed with the seals only.
     */
    @Test
    public void photoSignatureLosesItsWhiteGround() throws Exception {
        String page = page("photo_sign_doc", 600, 800);
        ((ScannerApplication) RuntimeEnvironment.getApplication()).mParams.put("sign_image", FileUtils.getFilePath(page));
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) sign.findViewById(R.id.a9y)).getTabAt(1).select();
        sign.findViewById(R.id.ea).performClick();
        ((ListPopupDialog) ShadowDialog.getLatestDialog()).listener.onSelect(2);
        Intent clip = CaptureCropTest.started(sign, ImageClipSignActivity.class);
        ImageClipSignActivity screen = Robolectric.buildActivity(ImageClipSignActivity.class, clip).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // a white card with a blue stroke, photographed on a dark desk
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A 400 x 300 dark grey photo, a white card at (50, 40)-(350, 260) and a blue bar at (120,
        // 140)-(280, 160).
        photo.eraseColor(Color.rgb(60, 60, 60));
        android.graphics.Canvas canvas = new android.graphics.Canvas(photo);
        canvas.drawRect(50, 40, 350, 260, paint(Color.WHITE));
        canvas.drawRect(120, 140, 280, 160, paint(Color.BLUE));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileUtils.saveBitmapAs(photo, file.getPath(), Bitmap.CompressFormat.PNG);
        // The static pendingCallback is read by reflection and given the photo list as the album's
        // result.
        PickerCallback callback = ReflectionHelpers.getStaticField(EasyPhotosActivity.class, "pendingCallback");
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo("photo.png", null, file.getPath(), 0, 400, 300, 0, file.length(), 0, "image/png"));
        callback.onResult(photos, -1, false);
        // Waits until the clip view has produced its point array before confirming.
        CaptureCropTest.await(() -> screen.imageLayout.getPointArray());
        screen.findViewById(R.id.fn).performClick();
        // The supplier yields null until the screen is finishing.
        CaptureCropTest.await(() -> screen.isFinishing() ? true : null);
        assertEquals(1, sign.pageView.items.size());
        // The signature folder stays empty and the seal folder holds one file, so the photo seal
        // is listed with seals only.
        assertEquals(0, new File(FileUtils.getSignDir("")).listFiles().length);
        File[] signs = new File(FileUtils.getSealDir()).listFiles();
        assertEquals(1, signs.length);
        Bitmap saved = BitmapFactory.decodeFile(signs[0].getPath());
        assertEquals(Color.TRANSPARENT, Color.alpha(saved.getPixel(10, 10)));
        // The photo's centre (200, 150) is also the card's centre ((50 + 350) / 2, (40 + 260) / 2)
        // and lies inside the blue bar, so the saved seal's centre is ink if the crop keeps the
        // card centred.
        int ink = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertEquals(255, Color.alpha(ink));
        // Blue must exceed red by more than 60, which rules out both grey and white.
        assertTrue(Integer.toHexString(ink), Color.blue(ink) > Color.red(ink) + 60);
    }

    /**
     * Job 42: in smear mode the eyedropper takes the page's green, two strokes are drawn, the second undone, redone
     * and undone again, an ink text is added in the red tile's colour and the page saved: the first stroke is green, the
     * second left nothing, the text is red.
     */
    @Test
    public void annotatedPageKeepsWhatWasNotUndone() throws Exception {
        String page = page("annot_doc", 600, 800);
        Bitmap image = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        // A green band across the top 100 pixels gives the eyedropper its colour.
        new android.graphics.Canvas(image).drawRect(0, 0, 600, 100, paint(Color.rgb(0, 160, 0)));
        FileUtils.saveBitmap(image, FileUtils.getFilePath(page), 95);
        ((ScannerApplication) RuntimeEnvironment.getApplication()).mParams.put("image_list_current", 0);
        ImageAnnotActivity screen = Robolectric.buildActivity(ImageAnnotActivity.class,
                new Intent().putExtra("show_tumo", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page view for index 0 is found in the pager by its tag.
        AnnotPageView pageView = (AnnotPageView) screen.pager.findViewWithTag(0);
        screen.findViewById(R.id.ki).performClick();
        screen.sizeSeekBar.setProgress(20);
        screen.findViewById(R.id.um).performClick();
        // (300, 50) lies inside the green band; a single-pair stroke is a tap there.
        float[] at = onScreen(pageView, 300, 50);
        stroke(pageView, at[0], at[1]);
        float[] a = onScreen(pageView, 100, 300);
        float[] b = onScreen(pageView, 500, 600);
        // The first stroke runs along y = 300 from x 100 to 500, and the next one along y = 600.
        stroke(pageView, a[0], a[1], (a[0] + b[0]) / 2, a[1], b[0], a[1]);
        stroke(pageView, a[0], b[1], (a[0] + b[0]) / 2, b[1], b[0], b[1]);
        screen.findViewById(R.id.h3).performClick();
        screen.findViewById(R.id.h6).performClick();
        screen.findViewById(R.id.h3).performClick();
        screen.findViewById(com.yalantis.ucrop.R.id.btn_back).performClick();
        screen.findViewById(R.id.eb).performClick();
        screen.inkDialog.inkEditText.setText("INK");
        screen.inkDialog.findViewById(R.id.ua).performClick();
        screen.inkDialog.findViewById(R.id.fg).performClick();
        pressDone(screen);
        Bitmap saved = BitmapFactory.decodeFile(FileUtils.getPageImagePath(page));
        // (300, 300) is on the first stroke and must be green; (300, 600) is on the undone stroke
        // and must be white.
        assertColor(Color.rgb(0, 160, 0), saved.getPixel(300, 300));
        assertColor(Color.WHITE, saved.getPixel(300, 600));
        int red = 0;
        // Counts red pixels (red above 150, green below 100) in a 300 x 120 box, 36000 pixels
        // around the page's middle; more than 50 must match.
        for (int x = 150; x < 450; x++) {
            for (int y = 340; y < 460; y++) {
                red += Color.red(saved.getPixel(x, y)) > 150 && Color.green(saved.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue("the ink text, in the red tile's colour", red > 50);
    }

    /** A point of the page image in the page view's coordinates. */
    static float[] onScreen(AnnotPageView pageView, float x, float y) {
        // Scales by displayScale and shifts by imageRect's corner. With a scale of 0.5 and a
        // corner at (20, 40), page point (100, 400) becomes (70, 240).
        return new float[]{pageView.imageRect.left + x * pageView.displayScale, pageView.imageRect.top + y * pageView.displayScale};
    }

    /** Presses the screen's Done (f_) and waits until the screen has saved and finished. */
    private static void pressDone(Activity screen) throws Exception {
        screen.findViewById(R.id.f_).performClick();
        // The supplier yields null until the screen is finishing, so the wait lasts until then.
        CaptureCropTest.await(() -> screen.isFinishing() ? true : null);
    }
}
