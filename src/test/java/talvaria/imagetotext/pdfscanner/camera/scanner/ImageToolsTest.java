package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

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
import java.nio.file.Files;
import java.util.ArrayList;

import app.dialog.ListPopupDialog;
import app.document.FileUtils;
import app.document.PermissionConstants;
import app.picker.PickerCallback;
import app.ui2.FileHelper;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageDpiActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ThemeColorActivity;
import prefs.AppSettings;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOrderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;
import androidx.recyclerview.widget.RecyclerView;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Image tools: each run from its screen on a picture the test writes. */
@RunWith(RobolectricTestRunner.class)
public class ImageToolsTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so every screen built here can reach the server.
        StandInServer.start();
    }

    @After
    public void release() {
        // Runs after each test so singletons set up by one screen are not seen by the next test.
        HostShadows.releaseProcessSingletons();
    }

    static Photo picture(String name) {
        // A 200x300 bitmap filled with one colour, so the written JPEG has known dimensions and is
        // never empty.
        Bitmap b = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileUtils.saveBitmap(b, f.getPath(), 90);
        // The file's length is read after saving, so the Photo's size matches the JPEG on disk.
        return new Photo(name, null, f.getPath(), 0, 200, 300, 0, f.length(), 0, "image/jpeg");
    }

    /** Job 30: the add tile picks a photo; shared at once it keeps 72 dpi, after choosing 300dpi it carries 300 in its JFIF header. */
    @Test
    public void dpiScreenWritesTheChosenDensity() throws Exception {
        ImageDpiActivity dpi = Robolectric.buildActivity(ImageDpiActivity.class).setup().get();
        // Storage permission is granted before the looper runs, so the queued work can write
        // files.
        shadowOf(dpi).grantPermissions(PermissionConstants.storagePermission);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = dpi.findViewById(com.document.cam.scanner.imagetotext.R.id.a6y);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker keeps its callback in a static field, so the test hands it a result directly
        // instead of driving the picker's own screens.
        PickerCallback callback = ReflectionHelpers.getStaticField(EasyPhotosActivity.class, "pendingCallback");
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(picture("dpi.jpg"));
        callback.onResult(photos, -1, false);
        // Before any density is chosen, the shared JPEG must carry 72.
        assertEquals(72, sharedDensity(dpi));

        dpi.findViewById(com.document.cam.scanner.imagetotext.R.id.zi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the DPI options popup", window);
        ListView list = window.getContentView().findViewById(com.document.cam.scanner.imagetotext.R.id.a0y);
        // Selects position 3, the fourth row of the popup list, which the next assertion expects
        // to read "300dpi".
        list.performItemClick(null, 3, 3);
        assertEquals("300dpi", dpi.dpiText.getText().toString());
        assertEquals(300, sharedDensity(dpi));
    }

    /** Shares the picked photo (jb) and reads the density from the JFIF header of the JPEG written. */
    static int sharedDensity(ImageDpiActivity dpi) throws Exception {
        File dir = new File(FileHelper.getImagePath(""));
        // One millisecond is taken off, so a file named in the same millisecond as the click still
        // counts as new.
        long start = System.currentTimeMillis() - 1;
        dpi.findViewById(com.document.cam.scanner.imagetotext.R.id.jb).performClick();
        File written = CaptureCropTest.await(() -> {
            // Written files are named by a millisecond timestamp plus ".jpg", so the name without
            // its four-character suffix is compared with start.
            File[] files = dir.listFiles((d, n) -> n.endsWith(".jpg") && Long.parseLong(n.substring(0, n.length() - 4)) >= start);
            // The lambda returns null until exactly one new file exists and holds more than 100
            // bytes, so a half-written JPEG is not read; await keeps polling while it gets null.
            return files != null && files.length == 1 && files[0].length() > 100 ? files[0] : null;
        });
        byte[] jpeg = Files.readAllBytes(written.toPath());
        // In a JFIF JPEG, bytes 6 to 9 spell "JFIF". ISO-8859-1 maps each byte to one character.
        assertEquals("JFIF", new String(jpeg, 6, 4, "ISO-8859-1"));
        // Byte 13 is the density unit, and 1 means dots per inch.
        assertEquals(1, jpeg[13]);
        // Bytes 14 and 15 hold the X density, big-endian. For example, 300 is stored as 0x01 0x2C,
        // giving (1 << 8) | 44 = 300.
        return ((jpeg[14] & 0xff) << 8) | (jpeg[15] & 0xff);
    }

    /** Job 37: choose pink and confirm: the theme is saved and MainActivity is asked to recreate. */
    @Test
    public void themeColourIsSavedAndMainRecreated() {
        ThemeColorActivity theme = Robolectric.buildActivity(ThemeColorActivity.class).setup().get();
        theme.findViewById(com.document.cam.scanner.imagetotext.R.id.a5f).performClick();
        theme.findViewById(com.document.cam.scanner.imagetotext.R.id.eo).performClick();
        assertEquals("pink", AppSettings.getSettingInstance(theme).getThemeColor());
        android.content.Intent main = shadowOf(theme).getNextStartedActivity();
        // Started intents without a component are skipped until the one naming an activity comes
        // up.
        while (main.getComponent() == null) {
            main = shadowOf(theme).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("recreate", main.getAction());
    }

    /** Job 34: drag the first page behind the third and confirm: the document lists the new order. */
    @Test
    public void reorderedPagesAreWrittenToTheDocument() throws Exception {
        String doc = FileUtils.defaultDocPath("order_doc");
        // A document of three named pages in the order p1, p2, p3.
        FileUtils.writeText(doc, "{\"type\":2,\"img\":[\"p1\",\"p2\",\"p3\"]}");
        ScannerApplication app = (ScannerApplication) RuntimeEnvironment.getApplication();
        // The order screen is given the document path through the application's parameter map, so
        // the map is filled before the activity is built.
        app.mParams = new java.util.HashMap<>();
        app.mParams.put("open_list_path", doc);
        firstBehindThird(Robolectric.buildActivity(ImageOrderActivity.class).setup().get());
        assertEquals("[\"p2\",\"p3\",\"p1\"]", new JSONObject(FileUtils.readFile(doc)).getJSONArray("img").toString());
    }

    /** On the order screen: drags the first page behind the third and confirms. */
    static ImageOrderActivity firstBehindThird(ImageOrderActivity order) {
        RecyclerView list = order.findViewById(com.me.maccount.R.id.rec);
        // Measuring and laying out the list creates its view holders. Without this step,
        // findViewHolderForAdapterPosition would return null for positions 0 and 2.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // Moving position 0 onto position 2 turns [p1, p2, p3] into [p2, p3, p1], the order the
        // callers assert.
        new SimpleItemTouchHelperCallback(order.adapter).onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(2));
        order.findViewById(com.document.cam.scanner.imagetotext.R.id.f_).performClick();
        return order;
    }

    /** Job 34 from the page editor: order, first page behind the third, then done: the document takes the new order. */
    @Test
    public void pageEditorSavesTheNewOrder() throws Exception {
        String doc = DocPagesTest.doc("Edited", Color.RED, Color.GREEN, Color.BLUE);
        ImageListActivity editor = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        // Pages load asynchronously, so the test waits until all three items are present.
        CaptureCropTest.await(() -> editor.imageItems.size() == 3 ? editor : null);
        editor.findViewById(com.document.cam.scanner.imagetotext.R.id.i9).performClick();
        android.content.Intent open = CaptureCropTest.started(editor, ImageOrderActivity.class);
        ImageOrderActivity order = firstBehindThird(Robolectric.buildActivity(ImageOrderActivity.class, open).setup().get());
        // The order screen's result is delivered back to the editor, as the system would do when
        // that screen closes.
        shadowOf(editor).receiveResult(open, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        CaptureCropTest.await(() -> editor.imageItems.size() == 3 ? editor : null);
        editor.findViewById(com.me.maccount.R.id.btn_done).performClick();
        // Waiting for the editor to finish means the document is saved before it is read back.
        CaptureCropTest.await(() -> editor.isFinishing() ? editor : null);
        // Pages created as Edited0, Edited1, Edited2 end up with the first one last.
        assertEquals("[\"Edited1\",\"Edited2\",\"Edited0\"]", DocPagesTest.pages(doc).toString());
    }

    /** Job 34 from a page's preview, after its to-text button: menu, sort, first page behind the third: the document takes it. */
    @Test
    public void previewMenuSortsTheDocument() throws Exception {
        String doc = DocPagesTest.doc("Sorted", Color.RED, Color.GREEN, Color.BLUE);
        ImageListTwo preview = Robolectric.buildActivity(ImageListTwo.class).setup().get();
        preview.findViewById(com.document.cam.scanner.imagetotext.R.id.kb).performClick();
        preview.findViewById(com.document.cam.scanner.imagetotext.R.id.hr).performClick();
        ((ListPopupDialog) ShadowDialog.getLatestDialog()).listener.onSelect(4);
        // The order screen is built from the intent the preview started, so it opens on the same
        // document.
        firstBehindThird(Robolectric.buildActivity(ImageOrderActivity.class,
                CaptureCropTest.started(preview, ImageOrderActivity.class)).setup().get());
        assertEquals("[\"Sorted1\",\"Sorted2\",\"Sorted0\"]", DocPagesTest.pages(doc).toString());
    }
}
