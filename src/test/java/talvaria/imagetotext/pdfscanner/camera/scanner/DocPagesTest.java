package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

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

import java.io.File;

import app.document.FileUtils;
import com.obmeren.publicklib.dialog.DialogCheck;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import static com.document.cam.scanner.imagetotext.R.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A document's pages (issues 7 and 9): the page list, preview, batch edit, share and print. */
@RunWith(RobolectricTestRunner.class)
public class DocPagesTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /** A document of the store whose pages are solid pictures in the image folder; it is the one opened next. */
    static String doc(String title, int... colours) throws Exception {
        FileUtils.init(RuntimeEnvironment.getApplication());
        JSONArray img = new JSONArray();
        for (int i = 0; i < colours.length; i++) {
            Bitmap b = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            FileUtils.saveBitmap(b, FileUtils.resolveImagePath(title + i), 90);
            img.put(title + i);
        }
        String path = FileUtils.getDocSavePath(title);
        FileUtils.writeFile(path, new JSONObject().put("img", img).put("type", 1).put("tag", new JSONArray()).toString());
        ScannerApplication app = (ScannerApplication) RuntimeEnvironment.getApplication();
        app.mParams = new java.util.HashMap<>();
        app.mParams.put("open_list_path", path);
        return path;
    }

    static JSONArray pages(String path) throws Exception {
        return new JSONObject(FileUtils.readFile(path)).getJSONArray("img");
    }

    /** Job 24: a long-pressed page is duplicated at the end, then the first page is deleted; the document follows. */
    @Test
    public void duplicatesAndDeletesPages() throws Exception {
        String path = doc("Pages", Color.RED, Color.BLUE);
        ImageListOne one = Robolectric.buildActivity(ImageListOne.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        one.onDragStart(1);
        one.findViewById(id.a79).performClick();
        JSONArray img = pages(path);
        assertEquals(3, img.length());
        assertEquals(new File(FileUtils.resolveImagePath("Pages1")).length(), new File(FileUtils.resolveImagePath(img.getString(2))).length());
        one.findViewById(com.yalantis.ucrop.R.id.btn_cancle).performClick();
        one.onDragStart(0);
        one.findViewById(id.a7b).performClick();
        ((DialogCheck) ShadowDialog.getLatestDialog()).listener.onDone();
        assertEquals("[\"Pages1\",\"" + img.getString(2) + "\"]", pages(path).toString());
        assertEquals(2, one.gridAdapter.imageList.size());
    }
}
