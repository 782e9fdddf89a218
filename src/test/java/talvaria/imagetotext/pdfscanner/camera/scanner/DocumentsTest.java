package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.document.FileUtils;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 8, 15, 16 and 17 from the V1 documents tab, and the daily counters, on documents in the app's store. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
        FileUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 300x400 page photo written as a JPEG. */
    private static File photo(String name, int color) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(300, 400, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileUtils.saveBitmap(b, f.getPath(), 90);
        return f;
    }

    /** Job 3: a photo shared from another app becomes a new document of that page, opened in ImageListActivity. */
    @Test
    public void opensASharedImage() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo("shared.jpg", android.graphics.Color.BLUE)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ImageListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNewDoc", false));
        String path = (String) MainActivity.getAppParams(main).get("open_list_path");
        org.json.JSONArray img = new JSONObject(FileUtils.readFileText(path)).getJSONArray("img");
        assertEquals(1, img.length());
        android.graphics.Bitmap page = android.graphics.BitmapFactory.decodeFile(FileUtils.getClipPath(img.getString(0)));
        assertEquals(300, page.getWidth());
        assertTrue(android.graphics.Color.blue(page.getPixel(150, 200)) > 200);
    }
}
