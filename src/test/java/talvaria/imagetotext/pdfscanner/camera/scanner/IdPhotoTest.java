/*
 * Drives the ID-photo flows end to end in Robolectric. Each test builds a screen and clicks
 * through it, then takes the intent it started (through CaptureCropTest's started) to build the
 * next screen, and passes results back with receiveResult, so the screens run in the order a user
 * meets them. Pictures are drawn in code and saved as files, then fed to the album callback or the
 * camera. The written photos are checked by size and by sample pixels, with assertColour allowing
 * for JPEG. StandInServer is started once for the class, and process-wide singletons are dropped
 * after every test so that the next test's fresh Application can install its own.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.module.zjz.ZjzItemDetailActivity;
import com.module.zjz.ZjzSaveActivity;
import com.module.zjz.ZjzSearchActivity;
import com.module.zjz.ZjzSelectColorV2Activity;
import com.module.zjz.ZjzType2Fragment;
import com.module.zjz.ZjzTypes2Activity;
import com.module.zjz.ZjzTypesActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import app.document.FileUtils;
import app.document.PermissionConstants;
import app.document.SpUtils;
import app.ui2.FileHelper;
import app.ui2.ZjzDataProvider;
import app.picker.PickerCallback;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.CaptureCropTest.await;
import static talvaria.imagetotext.pdfscanner.camera.scanner.CaptureCropTest.started;

/** ID photos: made from the tools tab, on a picture the test draws. */
@RunWith(RobolectricTestRunner.class)
public class IdPhotoTest {

    @BeforeClass
    public static void server() {
        // Runs once, before the first test of the class; nothing in this class stops it.
        StandInServer.start();
    }

    @After
    public void release() {
        // Picasso's singleton, the preference wrappers, the settings stores and FileProvider's
        // root cache outlive this test's Application. Clearing them keeps the next test from
        // seeing this test's preferences and folders, and from failing on a second Picasso
        // install.
        HostShadows.releaseProcessSingletons();
    }

    private static AppsActivity appsTab() throws ClassNotFoundException {
        // The tabs are child activities of LocalActivityManager, which cannot start them until the
        // ActivityThread holds the application and the system context.
        HostShadows.prepareActivityThread();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 1 is the tools tab. Idling the main looper lets the tab's child activity start
        // before it is looked up.
        main.tabViews[1].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = main;
        // Tabs can nest, so the walk goes down through every ActivityGroup to the innermost
        // current activity; the cast fails if that activity is not AppsActivity.
        while (shown instanceof ActivityGroup) {
            shown = ((ActivityGroup) shown).getLocalActivityManager().getCurrentActivity();
        }
        return (AppsActivity) shown;
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) throws InterruptedException {
        // The new activity is built with the very intent that from started for cls, so it gets the
        // same extras it would get on a device.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private static void clickRow(RecyclerView list, int position) {
        // A RecyclerView that has never been measured and laid out has no view holders, so
        // findViewHolderForAdapterPosition would return null. The fixed 1000x2000 layout binds the
        // first rows, which is enough for the small positions used here.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Equal but for JPEG's small shifts. */
    static void assertColour(int expected, int actual) {
        // Sums the differences of the three colour channels and ignores alpha. For example,
        // #438EDB against (70,140,215) gives 3 + 2 + 4 = 9, which passes; the sum must stay below
        // 24.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        // Masking with 0xFFFFFF drops alpha, so the failure message shows six hex digits.
        assertTrue(String.format("#%06X vs #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), d < 24);
    }

    /** A grey backdrop with a dark "person" standing on the bottom edge. */
    private static Photo portrait() {
        // A 300x420 light-grey canvas. The dark block spans x 100..199 and y 150..419, so it
        // touches the bottom edge and is centred across (its middle is x 150 of 300).
        Bitmap b = Bitmap.createBitmap(300, 420, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(235, 235, 235));
        for (int y = 150; y < 420; y++) {
            for (int x = 100; x < 200; x++) {
                b.setPixel(x, y, Color.rgb(60, 40, 30));
            }
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.png");
        // Saved at quality 100 into the cache folder. The Photo below carries the file's path,
        // file Uri, 300x420 size and byte length, as an album entry would.
        FileUtils.saveBitmap(b, f.getPath(), 100);
        return new Photo("portrait.png", Uri.fromFile(f), f.getPath(), 0, 300, 420, 0, f.length(), 0, "image/png");
    }

    /** Job 62: other sizes, search "小一寸", album photo, crop, cut-out, blue: the photo is 260x378, the person on blue. */
    @Test
    public void idPhotoHasTheChosenSizeAndBackground() throws Exception {
        AppsActivity apps = appsTab();
        apps.findViewById(com.document.cam.scanner.imagetotext.R.id.dw).performClick();
        ZjzTypesActivity types = open(apps, ZjzTypesActivity.class);
        // The lambda gives null until the type list has built its fragments.
        await(() -> types.fragments.isEmpty() ? null : true);
        types.findViewById(com.document.cam.scanner.imagetotext.R.id.ll_search).performClick();
        ZjzSearchActivity search = open(types, ZjzSearchActivity.class);
        search.searchInput.setText("小一寸");
        // Row 0 is the first search result. The detail screen must then show 260x378 pixels for
        // the chosen size.
        clickRow(search.searchRecycler, 0);
        ZjzItemDetailActivity detail = open(search, ZjzItemDetailActivity.class);
        assertEquals("260x378", detail.pixView.getText().toString());

        shadowOf(detail).grantPermissions(PermissionConstants.storagePermission);
        detail.findViewById(com.document.cam.scanner.imagetotext.R.id.btn_album).performClick();
        // The album screen is never built. The pending picker callback is read from
        // EasyPhotosActivity's static field and given the drawn portrait directly, as if it had
        // been picked.
        PickerCallback callback = ReflectionHelpers.getStaticField(EasyPhotosActivity.class, "pendingCallback");
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(portrait());
        callback.onResult(photos, -1, false);
        Intent cropRequest = started(detail, UCropActivity.class);
        // The crop request that the detail screen started is run for real. The clicked view is the
        // second child of the second child of the crop screen's first content child.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(1).performClick();
        // The lambda gives null until the crop screen finishes. Its result code and intent then go
        // back to the detail screen as onActivityResult would deliver them.
        await(() -> crop.isFinishing() ? true : null);
        shadowOf(detail).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // After the crop result, the detail screen starts the colour screen; that intent is taken
        // and built.
        ZjzSelectColorV2Activity colour = Robolectric.buildActivity(ZjzSelectColorV2Activity.class,
                started(detail, ZjzSelectColorV2Activity.class)).setup().get();
        // Row 1 of the colour list is the background that is expected below as #438EDB.
        clickRow(colour.colorRecycler, 1);
        colour.findViewById(com.document.cam.scanner.imagetotext.R.id.btn_next).performClick();
        Intent save = started(colour, ZjzSaveActivity.class);
        // The save screen's tempPath extra names the finished photo file.
        Bitmap photo = BitmapFactory.decodeFile(save.getStringExtra("tempPath"));
        assertEquals(260, photo.getWidth());
        assertEquals(378, photo.getHeight());
        // (5,5) lay on the backdrop, which is now replaced by the chosen colour. (130,370) is near
        // the bottom centre of the 260x378 photo, where the person block stood in the 300x420
        // picture.
        assertColour(Color.parseColor("#438EDB"), photo.getPixel(5, 5));
        assertColour(Color.rgb(60, 40, 30), photo.getPixel(130, 370));
    }

    /** Job 62, camera branch: two inch, the camera button opens the app's camera, its shot goes to the crop. */
    @Test
    public void cameraShotGoesToTheCrop() throws Exception {
        AppsActivity apps = appsTab();
        apps.findViewById(com.document.cam.scanner.imagetotext.R.id.dv).performClick();
        ZjzItemDetailActivity detail = open(apps, ZjzItemDetailActivity.class);
        shadowOf(detail).grantPermissions(Manifest.permission.CAMERA, PermissionConstants.storagePermission);
        detail.findViewById(com.document.cam.scanner.imagetotext.R.id.btn_camera).performClick();
        // The camera intent is taken exactly as it was started, then resolved through the package
        // manager to check that it reaches the app's own CameraActivity.
        Intent shoot = await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(CameraActivity.class.getName(),
                detail.getPackageManager().resolveActivity(shoot, 0).activityInfo.name);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(shoot)).setup().get();
        // Calls the camera helper's picture callback directly with a blank 480x640 bitmap, as if a
        // photo had been taken, so no camera hardware is involved.
        camera.cameraHelper.sizeCallback.onPictureTaken(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        await(() -> camera.isFinishing() ? true : null);
        shadowOf(detail).receiveResult(shoot, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Intent crop = started(detail, UCropActivity.class);
        // The crop request carries the shot as its input Uri. Decoding it through the content
        // resolver checks that the 480 px width came through.
        Bitmap shot = BitmapFactory.decodeStream(detail.getContentResolver().openInputStream(
                (Uri) crop.getParcelableExtra("com.yalantis.ucrop.InputUri")));
        assertEquals(480, shot.getWidth());
        // Only the ratio X / Y is checked: it must equal 413 / 579 to within 0.001, whatever
        // absolute values the two extras hold.
        assertEquals(413f / 579f, crop.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0)
                / crop.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 1), 0.001);
    }

    /** The save screen as the colour screen opens it, for a one-inch photo of a cut-out on white. */
    private static ActivityController<ZjzSaveActivity> saveScreen() throws Exception {
        // A 100x140 transparent canvas with a rectangle at x 30..70 and y 40..140. The default
        // Paint draws it opaque black, and the transparent pixels are the cut-out's background.
        Bitmap person = Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
        person.eraseColor(Color.TRANSPARENT);
        new Canvas(person).drawRect(30, 40, 70, 140, new Paint());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        person.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG goes into the static tempFileKey as Base64, so the colour screen has a cut-out
        // without the detail screen being run.
        ZjzItemDetailActivity.tempFileKey = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        Intent intent = new Intent().putExtra("itembean", ZjzDataProvider.getYiCunItem());
        ZjzSelectColorV2Activity colour = Robolectric.buildActivity(ZjzSelectColorV2Activity.class, intent).setup().get();
        colour.findViewById(com.document.cam.scanner.imagetotext.R.id.btn_next).performClick();
        ActivityController<ZjzSaveActivity> save = Robolectric.buildActivity(ZjzSaveActivity.class,
                started(colour, ZjzSaveActivity.class)).setup();
        // The view is sized and the looper idled after setup, so the save screen's views are laid
        // out before the tests read their visibility.
        MainActivityTest.phoneSized(save.get().findViewById(android.R.id.content));
        shadowOf(Looper.getMainLooper()).idle();
        return save;
    }

    /** Job 63: unpaid, the save screen offers only the purchase, and a purchase that is not paid saves nothing. */
    @Test
    public void unpaidSaveIsRefused() throws Exception {
        ActivityController<ZjzSaveActivity> controller = saveScreen();
        ZjzSaveActivity save = controller.get();
        // While unpaid, the payment layout is shown and the save layout is gone.
        assertEquals(View.VISIBLE, save.payLayout.getVisibility());
        assertEquals(View.GONE, save.saveLayout.getVisibility());
        save.findViewById(com.document.cam.scanner.imagetotext.R.id.btn_save_one).performClick();
        // btn_save_one opens a dialog, and clicking its btn_wx places an order.
        ShadowDialog.getLatestDialog().findViewById(com.document.cam.scanner.imagetotext.R.id.btn_wx).performClick();
        await(() -> save.currentWxOrderNum); // the order is placed; nothing pays it
        // Pausing and resuming makes the screen check the payment again. With the order unpaid,
        // the save layout must stay gone and saved must stay false.
        controller.pause().resume();
        assertEquals(View.GONE, save.saveLayout.getVisibility());
        assertFalse(save.saved);
    }

    /** Job 63: once paid (set by the test), the photo and the print sheet are saved as a document, and the sheet shared. */
    @Test
    public void paidSaveWritesPhotoAndPrintSheet() throws Exception {
        ActivityController<ZjzSaveActivity> controller = saveScreen();
        ZjzSaveActivity save = controller.get();
        // Pager page 1 is selected before payment, so that the share button later sends the print
        // sheet.
        save.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        SpUtils.getInstance(save).putInt2(1, "zjz_pay_result"); // test code only: the one-off purchase paid
        // The resume after the stored pay result makes the screen save, and the checks that follow
        // read what it wrote.
        controller.pause().resume();
        assertEquals(View.VISIBLE, save.saveLayout.getVisibility());
        // Only documents whose names begin with the localized doc_zjz string are counted, and
        // exactly one must exist. Its img array lists the photo first and the print sheet second.
        File[] docs = new File(FileHelper.getJsonDataPath("")).listFiles((d, n) -> n.startsWith(save.getString(com.document.cam.scanner.imagetotext.R.string.doc_zjz)));
        assertEquals(1, docs.length);
        JSONArray img = new JSONObject(FileUtils.readFile(docs[0].getPath())).getJSONArray("img");
        assertEquals(2, img.length());
        Bitmap photo = BitmapFactory.decodeFile(FileHelper.getImagePath(img.getString(0)));
        // The 100x140 cut-out scales by 2.95 on both axes to 295x413, so the block at x 30..70, y
        // 40..140 becomes about x 88..206, y 118..413. (147,400) falls inside it and reads black,
        // while (5,5) is white background.
        assertEquals(295, photo.getWidth());
        assertEquals(413, photo.getHeight());
        assertColour(Color.WHITE, photo.getPixel(5, 5));
        assertColour(Color.BLACK, photo.getPixel(147, 400));
        Bitmap sheet = BitmapFactory.decodeFile(FileHelper.getImagePath(img.getString(1)));
        // Only the product of width and height is checked, so a 1800x1200 sheet passes in either
        // orientation.
        assertEquals(1800 * 1200, sheet.getWidth() * sheet.getHeight());
        save.findViewById(com.document.cam.scanner.imagetotext.R.id.btn_share).performClick(); // the print sheet page
        // Sharing starts a chooser. The intent wrapped in EXTRA_INTENT carries the stream Uri, and
        // the shared image must have the sheet's width.
        Intent chooser = await(() -> shadowOf(save).getNextStartedActivity());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sharedSheet = BitmapFactory.decodeStream(save.getContentResolver().openInputStream(shared));
        assertEquals(sheet.getWidth(), sharedSheet.getWidth());
    }

    /** Job 64, Chinese UI: the certificate strip's "more" tile opens the type list, search "户口", two sides shot: the layout screen gets them. */
    @Test
    @Config(qualifiers = "zh")
    public void certificateScanOpensTheCardLayout() throws Exception {
        // The camera_format extra gives the camera its starting type as JSON, before the type
        // strip is built.
        Intent intent = new Intent().putExtra("camera_format", "{\"id\":0,\"type\":3,\"more\":0}");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The lambda gives null until the strip holds more children than typeObjects has entries.
        // Child 0 is then clicked as the tile that opens the type list.
        await(() -> camera.typeLayout.getChildCount() > camera.typeObjects.size() ? true : null);
        camera.typeLayout.getChildAt(0).performClick();
        Intent pick = started(camera, ZjzTypes2Activity.class);
        ZjzTypes2Activity types = Robolectric.buildActivity(ZjzTypes2Activity.class, pick).setup().get();
        await(() -> types.fragments.isEmpty() ? null : true);
        EditText search = types.findViewById(com.document.cam.scanner.imagetotext.R.id.et_search);
        // Typing a search and then clearing it rebuilds the tabs; afterwards there must be exactly
        // one tab title per type group.
        search.setText("x");
        search.setText("");
        assertEquals(types.types.size(), types.tabTitles.size()); // one tab per group again, none twice
        // Once the main looper has run, this search text must narrow the list to a single
        // fragment.
        search.setText("户口");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, types.fragments.size());
        shadowOf(types).grantPermissions(Manifest.permission.CAMERA, PermissionConstants.storagePermission);
        clickRow(((ZjzType2Fragment) types.fragments.get(0)).recyclerView, 0);
        // The type list's result, the picked row, goes back to the camera, which must then hold
        // that row as currentType.
        shadowOf(camera).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("户口本", camera.currentType.getString("title"));

        ArrayList<String> sides = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each side gets a new image name, and a blank 430x315 bitmap is written at that
            // name's file path.
            sides.add(FileUtils.newImageName());
            FileUtils.saveBitmap(FileUtils.toFilePath(sides.get(i)), Bitmap.createBitmap(430, 315, Bitmap.Config.ARGB_8888));
        }
        camera.clipListener.onImagesClipped(sides); // what the crop screen hands back
        await(() -> camera.thumbnailsLoading ? null : true); // no thumbnail thread outlives the test
        // With two sides shot and a type picked in the list, the y6 button opens the card layout
        // screen.
        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.y6).performClick();
        Intent layout = started(camera, ImagePintuActivity.class);
        assertTrue(layout.getBooleanExtra("fromCard", false));
        assertEquals(-2, layout.getIntExtra("cardBagType", 0)); // a format picked in the type list
        // The document that the camera wrote is found through the open_list_path app parameter.
        // Its img array must list both side names in order, with format_width 143 and
        // format_length 2.
        JSONObject doc = new JSONObject(FileUtils.readFile((String) MainActivity.getAppParams(camera).get("open_list_path")));
        assertEquals(new JSONArray(sides).toString(), doc.getJSONArray("img").toString());
        assertEquals(143, doc.getInt("format_width"));
        assertEquals(2, doc.getInt("format_length"));
    }
}
