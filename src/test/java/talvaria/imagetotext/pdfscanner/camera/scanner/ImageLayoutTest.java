/*
 * Runs the image tools end to end in Robolectric: fitting a page to A4, compressing a photo,
 * stacking pages into a long image, and laying card sides or grid-selected pages on one sheet,
 * each started from the screen that opens it. Pages are solid-colour bitmaps that page() writes
 * under page names. shoot skips the camera's crop step by handing those names to the camera's clip
 * listener. Screens pass intents along through started, and through launched for activities that
 * tab children start on the application. Results are checked by image size, read with bounds-only
 * decoding, and by sample pixels.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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

import app.document.FileUtils;
import app.document.PermissionConstants;
import app.picker.PickerCallback;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageResizeActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressResultActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.CaptureCropTest.await;
import static talvaria.imagetotext.pdfscanner.camera.scanner.CaptureCropTest.started;

/** Paper size, compression, long image and ID-card layout, each from the screen that opens it. */
@RunWith(RobolectricTestRunner.class)
public class ImageLayoutTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        // Done before each test, since each test gets a new Application and MainActivity's tabs
        // cannot start their child activities until the ActivityThread is primed.
        HostShadows.prepareActivityThread();
    }

    @After
    public void release() {
        // Drops process-wide singletons that would otherwise carry this test's preferences,
        // folders and Picasso install into the next test.
        HostShadows.releaseProcessSingletons();
    }

    /** A w x h page of one colour, written as the page image of that name. */
    static String page(String name, int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        // Saved at quality 90 under the page's file path. The name is returned so that calls can
        // be nested inside document JSON or shoot's arguments.
        FileUtils.saveBitmap(b, FileUtils.toFilePath(name), 90);
        return name;
    }

    static int[] size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels; both read
        // -1 if the file cannot be decoded.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /** Camera in the tool's mode: the pages come back from the crop screen, then done. */
    static Intent shoot(CameraActivity camera, Class<?> next, String... names) throws InterruptedException {
        List<String> list = new ArrayList<>();
        for (String n : names) {
            list.add(n);
        }
        // The names go to the camera as if the crop screen had returned them. y6 then ends the
        // shot set and starts the tool's next screen.
        camera.clipListener.onImagesClipped(list);
        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.y6).performClick();
        return started(camera, next);
    }

    /** Tab 1 of MainActivity, AppsActivity, with camera and storage granted. */
    static AppsActivity appsTab(MainActivity main) {
        // Permissions are granted on the application, so every tab child started later sees them;
        // the looper is idled before the tab click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                PermissionConstants.storagePermission);
        shadowOf(Looper.getMainLooper()).idle();
        main.tabViews[1].performClick();
        Activity shown = main;
        // Descent stops at a group whose manager has no current activity, so the walk never steps
        // onto null.
        while (shown instanceof ActivityGroup && ((ActivityGroup) shown).getLocalActivityManager().getCurrentActivity() != null) {
            shown = ((ActivityGroup) shown).getLocalActivityManager().getCurrentActivity();
        }
        return (AppsActivity) shown;
    }

    /** The next screen a tab's child activity starts (recorded on the application). */
    static Intent launched(Class<?> cls) throws InterruptedException {
        return await(() -> {
            // Tab children start activities through the application, so its started-activity queue
            // is drained, skipping intents for other screens, until one names cls. Null means no
            // such intent yet.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName()))) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next;
        });
    }

    /** Job 29: A4 portrait on a landscape page: the written page has A4's size, the picture centred. */
    @Test
    public void pageIsFittedToA4() throws Exception {
        String doc = FileUtils.defaultDocPath("resize_doc");
        // A type-2 document with one 400x200 blue page is written, and its path is put into the
        // application's params as open_list_path for ImageListActivity to open.
        FileUtils.writeText(doc, "{\"type\":2,\"img\":[\"" + page("rs1", 400, 200, Color.BLUE) + "\"]}");
        ScannerApplication app = (ScannerApplication) RuntimeEnvironment.getApplication();
        app.mParams = new java.util.HashMap<>();
        app.mParams.put("open_list_path", doc);
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        await(() -> list.imageItems.isEmpty() ? null : list);
        list.findViewById(com.document.cam.scanner.imagetotext.R.id.j0).performClick();
        ImageResizeActivity resize = Robolectric.buildActivity(ImageResizeActivity.class,
                started(list, ImageResizeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // These two clicks choose the page format and confirm it. The output is then looked for
        // under the page's name with _temp appended.
        resize.findViewById(com.document.cam.scanner.imagetotext.R.id.e3).performClick();
        resize.findViewById(com.document.cam.scanner.imagetotext.R.id.f_).performClick();
        await(() -> resize.isFinishing() ? resize : null);
        String out = FileUtils.toFilePath("rs1_temp");
        int[] wh = size(out);
        // Worked example: if the 400x200 picture is scaled to the page width, it becomes about
        // 1239x620, centred from about y 566 to 1186. So y 100 lies on white paper and y 876 (half
        // of 1752) lies on blue; OR-ing with 0xff000000 ignores alpha.
        assertEquals(1239, wh[0]);
        assertEquals(1752, wh[1]);
        Bitmap b = BitmapFactory.decodeFile(out);
        assertEquals(Color.WHITE, b.getPixel(600, 100) | 0xff000000);
        assertTrue(Color.blue(b.getPixel(600, 876)) > 200 && Color.red(b.getPixel(600, 876)) < 50);
    }

    /** Job 31: pick a large photo, compress at quality 30: the result is smaller, listed and previewed. */
    @Test
    public void photoIsCompressed() throws Exception {
        AppsActivity apps = appsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        apps.findViewById(com.document.cam.scanner.imagetotext.R.id.de).performClick();
        PicCompressActivity compress = Robolectric.buildActivity(PicCompressActivity.class,
                launched(PicCompressActivity.class)).setup().get();
        // Each channel comes from a different multiple of the pixel's index, so neighbouring
        // pixels differ sharply. Saved as JPEG at quality 100, this gives a large file that
        // quality 30 must cut below half.
        int[] px = new int[1200 * 900];
        for (int i = 0; i < px.length; i++) {
            px[i] = Color.rgb(i * 7 % 256, i / 1200 % 256, i * 13 % 256);
        }
        Bitmap noisy = Bitmap.createBitmap(px, 1200, 900, Bitmap.Config.ARGB_8888);
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        FileUtils.saveBitmap(noisy, big.getPath(), 100);
        // As in the ID-photo tests, the album screen is skipped and its pending callback is handed
        // the photo directly.
        PickerCallback callback = ReflectionHelpers.getStaticField(EasyPhotosActivity.class, "pendingCallback");
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo("big.jpg", null, big.getPath(), 0, 1200, 900, 0, big.length(), 0, "image/jpeg"));
        callback.onResult(photos, -1, false);

        compress.qualitySeekBar.setProgress(30);
        compress.findViewById(com.document.cam.scanner.imagetotext.R.id.cu).performClick();
        Intent result = started(compress, PicCompressResultActivity.class);
        ArrayList<String> out = result.getStringArrayListExtra("result");
        assertEquals(1, out.size());
        assertTrue(new File(out.get(0)).length() + " of " + big.length(), new File(out.get(0)).length() < big.length() / 2);
        // The 1200 px width must be kept, so the drop in file size comes from quality alone.
        assertEquals(1200, size(out.get(0))[0]);

        PicCompressResultActivity done = Robolectric.buildActivity(PicCompressResultActivity.class, result).setup().get();
        // The list is laid out so that the view holder for row 0 exists and can be clicked.
        done.picRecyclerView.measure(1000, 1000);
        done.picRecyclerView.layout(0, 0, 1000, 1000);
        done.picRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = started(done, PicPreviewActivity.class);
        PicPreviewActivity shown = Robolectric.buildActivity(PicPreviewActivity.class, preview).setup().get();
        // The preview must show exactly the compressed paths, on one pager page.
        assertEquals(out, shown.photoPaths);
        assertEquals(1, shown.photoPager.getAdapter().getCount());
    }

    /** Job 32: two pages from the long-image camera mode: the saved image is both stacked (VIP user). */
    @Test
    public void longImageStacksThePages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first MainActivity logs in. Its user id is then marked VIP on StandInServer, and a
        // second MainActivity is built to read that state. The finally block clears the flag, so
        // later tests see a non-VIP user.
        await(() -> UserResultData.isLogin(main) ? main : null);
        String id = "" + UserResultData.getUserId(main);
        StandInServer.setVip(id, true); // test code only
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> UserResultData.isVip(again) ? again : null);
            appsTab(again).findViewById(com.document.cam.scanner.imagetotext.R.id.d6).performClick();
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, launched(CameraActivity.class)).setup().get();
            // Red 300x200 and green 600x300 pages. Stacked at the widest width, 600, the first is
            // doubled to 600x400 and the second stays 600x300, giving 600x700. (300,200) falls in
            // the red part and (300,550) in the green part.
            Intent next = shoot(camera, ImageLongActivity2.class, page("lg1", 300, 200, Color.RED), page("lg2", 600, 300, Color.GREEN));
            ImageLongActivity2 longImage = Robolectric.buildActivity(ImageLongActivity2.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            longImage.findViewById(com.me.maccount.R.id.btn_done).performClick();
            // The output name is the title with each of \ / : * ? " < > | replaced by _, plus
            // .jpg, under the output folder. The lambda waits until the file has bytes.
            String out = FileUtils.getOutputPath(longImage.titleView.getText().toString().trim()
                    .replaceAll("[\\\\/:*?\"<>|]", "_") + ".jpg");
            await(() -> new File(out).length() > 0 ? out : null);
            assertEquals(600, size(out)[0]);
            assertEquals(400 + 300, size(out)[1]);
            Bitmap b = BitmapFactory.decodeFile(out);
            assertTrue(Color.red(b.getPixel(300, 200)) > 200 && Color.red(b.getPixel(300, 550)) < 50);
        } finally {
            StandInServer.setVip(id, false);
        }
    }

    /** Job 33: ID card in the camera's certificate mode (mode 3): both sides on one A4 sheet, card-wide, one under the other. */
    @Test
    public void idCardSidesShareOneSheet() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        await(() -> camera.typeLayout.getChildCount() > 0 ? camera : null);
        // Switches the camera to mode 3, sub-index 0, before the first type tile is clicked.
        camera.onCameraTypeChanged(3, 0);
        camera.typeLayout.getChildAt(0).performClick(); // the identity card, two sides of 86 mm
        // Two 428x270 card sides, red then blue, go through the layout screen. j4 then starts
        // ImageLongActivity2 with the list of sheets.
        Intent next = shoot(camera, ImagePintuActivity.class, page("card1", 428, 270, Color.RED), page("card2", 428, 270, Color.BLUE));
        ImagePintuActivity pintu = Robolectric.buildActivity(ImagePintuActivity.class, next).setup().get();
        pintu.findViewById(com.document.cam.scanner.imagetotext.R.id.j4).performClick();
        Intent share = started(pintu, ImageLongActivity2.class);
        ArrayList<String> sheets = share.getStringArrayListExtra("image_list");
        assertEquals(1, sheets.size());
        Bitmap sheet = BitmapFactory.decodeFile(sheets.get(0));
        // Worked example: 86 mm at 150 dpi is 86 / 25.4 × 150 ≈ 508 px. A centred card therefore
        // spans about x 366..874, and 508 × 270 / 428 ≈ 320 px of height.
        assertEquals(1240, sheet.getWidth());
        assertEquals(1754, sheet.getHeight());
        // 86 mm wide at 150 dpi: 508 px, centred; red above blue
        int red = -1, blue = -1;
        // Scans the centre column, x 620, every second row for the first strongly red and the
        // first strongly blue pixel. Blue must start more than 300 rows below red, as a card about
        // 320 px tall above it would give.
        for (int y = 0; y < sheet.getHeight(); y += 2) {
            int c = sheet.getPixel(620, y);
            if (red < 0 && Color.red(c) > 200 && Color.blue(c) < 60) {
                red = y;
            }
            if (blue < 0 && Color.blue(c) > 200 && Color.red(c) < 60) {
                blue = y;
            }
        }
        assertTrue(red + " " + blue, red > 0 && blue > red + 300);
        // x 360 lies just left of the card's left edge (about 366) and must be white; x 375 lies
        // just inside it and must be red.
        assertEquals(Color.WHITE, sheet.getPixel(620 - 260, red + 100) | 0xff000000);
        assertTrue(Color.red(sheet.getPixel(620 - 245, red + 100)) > 200);
        JSONObject doc = new JSONObject(FileUtils.readFile(pintu.currentPath));
        // The layout's document must record two sides.
        assertEquals(2, doc.getInt("format_length"));
    }

    /** Job 33 from the page grid: the pintu button lays out only the pages selected there. */
    @Test
    public void gridSelectionIsWhatTheCollageLaysOut() throws Exception {
        String doc = FileUtils.defaultDocPath("grid_doc");
        // Three 300x400 pages (red, green, blue) in one document, opened through open_list_path.
        FileUtils.writeText(doc, "{\"type\":2,\"img\":[\"" + page("gp1", 300, 400, Color.RED) + "\",\""
                + page("gp2", 300, 400, Color.GREEN) + "\",\"" + page("gp3", 300, 400, Color.BLUE) + "\"]}");
        ScannerApplication app = (ScannerApplication) RuntimeEnvironment.getApplication();
        app.mParams = new java.util.HashMap<>();
        app.mParams.put("open_list_path", doc);
        ImageListOne grid = Robolectric.buildActivity(ImageListOne.class).setup().get();
        await(() -> grid.gridAdapter != null && grid.gridAdapter.imageList.size() == 3 ? grid : null);
        // j9 turns on selection. The grid is laid out again before each lookup, so that the holder
        // for the position exists; positions 0 and 2 are then selected.
        grid.findViewById(com.document.cam.scanner.imagetotext.R.id.j9).performClick();
        for (int position : new int[]{0, 2}) {
            grid.recyclerView.measure(1000, 4000);
            grid.recyclerView.layout(0, 0, 1000, 4000);
            ((DragRecyclerViewAdapter.DragHolder) grid.recyclerView.findViewHolderForAdapterPosition(position)).contentView.performClick();
        }
        grid.findViewById(com.document.cam.scanner.imagetotext.R.id.a7_).performClick();
        ImagePintuActivity pintu = Robolectric.buildActivity(ImagePintuActivity.class,
                started(grid, ImagePintuActivity.class)).setup().get();
        // The collage must hold only the two selected pages, in grid order, so the second one is
        // gp3.
        assertEquals(2, pintu.pintuView.imagePaths.size());
        assertTrue(pintu.pintuView.imagePaths.get(1).endsWith("gp3"));
    }
}
