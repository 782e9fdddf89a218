/*
 * Builds PDFs from three generated JPEG pages through the app's PDF preview screen and reads the
 * output back to check it. iText's PdfReader checks the page count, the page size and password
 * protection. PDFBox renders a page so the test can look for drawn page numbers. Each test resets
 * the activity thread and the file store first. Because the PDF is written off the test thread,
 * every check waits on the file with waitFor before reading it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.obmeren.publicklib.model.VipDialog;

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
import java.util.ArrayList;

import app.document.FileUtils;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;

import static com.document.cam.scanner.imagetotext.R.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 43-47: PDFs made, opened, re-exported and cut by the app's PDF screens (iText output read back with PdfReader). */
@RunWith(RobolectricTestRunner.class)
public class PdfTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
        // The file store is set up before each test, so the save paths below resolve.
        FileUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /** Three test pages written through the app's store. */
    private static ArrayList<String> pages() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            // The red channel is 0, 40 and 80, so the three pages differ.
            b.eraseColor(Color.rgb(40 * i, 120, 200));
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page" + i + ".jpg");
            FileUtils.saveBitmap(b, f.getPath(), 90);
            list.add(f.getPath());
        }
        return list;
    }

    /** The PDF preview opened on the three pages, to be saved under the given name. */
    private static PDFPreviewRecycleActivity preview(String name) {
        // The page paths and the PDF name go in as extras, so they are ready when the screen is
        // created.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PDFPreviewRecycleActivity.class)
                .putStringArrayListExtra("image_list", pages()).putExtra("pdf_name", name);
        return Robolectric.buildActivity(PDFPreviewRecycleActivity.class, in).setup().get();
    }

    private static void waitFor(File f) throws InterruptedException {
        // Polls up to 300 times, 50 ms apart (about 15 s in all), idling the main looper each time
        // so posted callbacks run. It stops once the file exists and is not empty.
        for (int i = 0; i < 300 && !(f.exists() && f.length() > 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A non-zero length can appear while writing is still going on, so the method waits and
        // idles once more before the file is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 43: three pages, A4 chosen, page numbers and a password from the settings screen: the PDF has 3 A4 pages and opens only with the password. */
    @Test
    public void makesAPdfWithSizeNumbersAndPassword() throws Exception {
        PDFPreviewRecycleActivity preview = preview("Three");
        preview.findViewById(id.e3).performClick();
        preview.findViewById(id.ex).performClick();
        Intent settings = shadowOf(preview).getNextStartedActivity();
        assertEquals(PDFSettingActivity.class.getName(), settings.getComponent().getClassName());
        // This stands in for the settings screen's result, giving index 2 for the page size and a
        // password.
        shadowOf(preview).receiveResult(settings, Activity.RESULT_OK,
                new Intent().putExtra("_pageIndexPosition_", 2).putExtra("_pwd_", "s3cret"));
        // Saving is called directly, and the file name comes from getDisplayName in the same way.
        preview.saveInternalPdf();
        File pdf = new File(FileUtils.getSavePdfPath(FileUtils.getDisplayName("Three") + ".pdf"));
        waitFor(pdf);
        try {
            new PdfReader(pdf.getPath());
            // This is reached only if the file opened without a password.
            fail("opened without the password");
        } catch (com.itextpdf.text.exceptions.BadPasswordException expected) {
        }
        PdfReader reader = new PdfReader(pdf.getPath(), "s3cret".getBytes());
        assertEquals(3, reader.getNumberOfPages());
        Rectangle size = reader.getPageSize(1);
        // A4 in PDF points is 595 x 842 (210 x 297 mm at 72 points per inch), checked within 1
        // point.
        assertEquals(595f, size.getWidth(), 1f);
        assertEquals(842f, size.getHeight(), 1f);
        reader.close();
    }

    /** Job 43: Done for a signed-in user who is not VIP shows the member dialog. */
    @Test
    public void doneWithoutVipShowsTheMemberDialog() throws Exception {
        AccountTest.phoneLogin("13900004301");
        PDFPreviewRecycleActivity preview = preview("Member");
        preview.findViewById(com.me.maccount.R.id.btn_done).performClick();
        // The latest dialog must be the member dialog, otherwise this cast fails the test.
        VipDialog dialog = (VipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(preview.getString(com.me.maccount.R.string.a_v_content2),
                ((TextView) dialog.findViewById(com.me.maccount.R.id.textview_msg)).getText().toString());
    }

    /** Job 43: a VIP user picks "Bottom right" from the drawn page-number list; Done writes the PDF with numbers there. */
    @Test
    public void vipDoneWritesThePdfWithTheChosenPageNumbers() throws Exception {
        TextConvertTest.vip("13900004302");
        PDFPreviewRecycleActivity preview = preview("Numbers");
        preview.findViewById(id.ey).performClick();
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Index 3 of the drawn list must read "Bottom right" before it is picked.
        assertEquals("Bottom right", ((TextView) list.getAdapter().getView(3, null, list).findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(null, 3, 3);
        preview.findViewById(com.me.maccount.R.id.btn_done).performClick();
        File pdf = new File(FileUtils.getSavePdfPath(FileUtils.getDisplayName("Numbers") + ".pdf"));
        waitFor(pdf);
        try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(pdf)) {
            assertEquals(3, doc.getNumberOfPages());
            // Index 1 is the second page. PDFBox renders at 72 dpi by default, so one pixel is one
            // point.
            java.awt.image.BufferedImage page = new org.apache.pdfbox.rendering.PDFRenderer(doc).renderImage(1);
            int w = page.getWidth(), h = page.getHeight();
            // The number should appear in the bottom 45 pixels of the right quarter, and not in
            // the left quarter.
            assertTrue(PdfToolsTest.darkIn(page, w * 3 / 4, w, h - 45, h));
            assertTrue(!PdfToolsTest.darkIn(page, 0, w / 4, h - 45, h));
        }
    }
}
