package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Intent;
import android.os.Looper;

import com.obmeren.publicklib.model.UserResultData;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

import app.document.FileUtils;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 51-60: conversions to Word and Excel, photo translation, the learning tools, counting and watermark removal. */
@RunWith(RobolectricTestRunner.class)
public class TextConvertTest {
    static final int ID = 0;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
        FileUtils.init(RuntimeEnvironment.getApplication());
        document.CrashHandler.defaultHandler = (thread, error) -> {
            error.printStackTrace();
            crash = error;
        };
    }

    static volatile Throwable crash;

    @After
    public void release() {
        assertEquals(null, crash);
        HostShadows.releaseProcessSingletons();
    }

    /** Logs in by phone as a member the stand-in reports as VIP (test code only). */
    static void vip(String phone) throws InterruptedException {
        String id = "" + UserResultData.getUserId(AccountTest.phoneLogin(phone));
        StandInServer.setVip(id, true);
        AccountTest.phoneLogin(phone);
        assertTrue(UserResultData.isVip(RuntimeEnvironment.getApplication()));
    }

    static String docxText(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file); XWPFDocument doc = new XWPFDocument(in)) {
            return new XWPFWordExtractor(doc).getText();
        }
    }

    /** Job 51: the recognised text, shared as Word, is converted by the server and the .docx is shared. */
    @Test
    public void textSharedAsWordIsADocxOfTheText() throws Exception {
        vip("13900005101");
        TextToolsTest.printedPage("w1", "WORD PAGE");
        String doc = FileUtils.defaultDocPath("word_doc");
        FileUtils.writeText(doc, "{\"img\":[\"w1\"],\"text\":{\"w1\":\"first line\\nsecond line\"}}");
        org.robolectric.android.controller.ActivityController<TextViewActivity> c = Robolectric.buildActivity(TextViewActivity.class);
        MainActivity.getAppParams(c.get()).put("text_view_path", doc);
        TextViewActivity view = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(com.document.cam.scanner.imagetotext.R.id.gd).performClick();
        CaptureCropTest.await(() -> ShadowDialog.getLatestDialog() instanceof talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareText ? true : null);
        File out = new File(FileUtils.getOutputPath("scanner.doc"));
        out.delete();
        ShadowDialog.getLatestDialog().findViewById(com.document.cam.scanner.imagetotext.R.id.gb).performClick();
        Intent share = CaptureCropTest.await(() -> shadowOf(view).getNextStartedActivity());
        assertTrue(out.length() > 0);
        assertEquals("first line\nsecond line\n", docxText(out));
    }
}
