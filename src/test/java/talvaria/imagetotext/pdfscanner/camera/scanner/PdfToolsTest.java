/*
 * Drives the app's PDF screens under Robolectric: test PDFs are written through PdfUtils, each
 * screen is built from the Intent the previous one recorded, and results are read back from files,
 * app params and dialogs. The StandInServer is started once for the class, the activity thread is
 * prepared and FileUtils initialised before each test, and process singletons are released after
 * each one. The tool tests share tool() and pick(). A MediaIndex registered as the "media"
 * provider decides which files the picker lists. The picked PDF's pages end up in the JSON file
 * named by the "open_list_path" app param.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Size;

import com.itextpdf.text.pdf.PdfReader;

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
import java.util.List;

import app.dialog.ListPopupDialog;
import app.document.FileUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;
import org.json.JSONObject;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import static com.document.cam.scanner.imagetotext.R.id;
import static org.junit.Assert.assertEquals;
import static talvaria.imagetotext.pdfscanner.camera.scanner.AccountTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 44-48: PDFs opened, re-exported, picked for the PDF tools and converted by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PdfToolsTest {

    /**
     * Runs once, before any test of the class, so every test talks to the same StandInServer.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
        // Initialised with the Robolectric application before each test body, ahead of every
        // FileUtils path call the tests make, pdf() included.
        FileUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void release() {
        // Runs after each test, passed or failed, so the next test does not start from this one's
        // singletons.
        HostShadows.releaseProcessSingletons();
    }

    /** A PDF of n coloured pages, written by the app's own PdfUtils into the export folder. */
    static String pdf(String name, int n) {
        // The path comes from FileUtils.getFolderPath(name), so the file lands where the export
        // list looks, as the first test's assertion on "pdf_path" confirms.
        return pdfAt(FileUtils.getFolderPath(name), n);
    }

    /**
     * Renders n solid 200 x 280 pages and writes them to path with PdfUtils.writePdfFile. Page i
     * is rgb(200, 60 * i, 40), so pages differ by green: 0, 60 and 120 for a three-page file.
     * Green stays within 0..255 up to five pages (60 * 4 = 240).
     */
    static String pdfAt(String path, int n) {
        List<Bitmap> pages = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(200, 60 * i, 40));
            pages.add(b);
        }
        // The parent folders are created first so a path under a folder that does not exist yet,
        // such as Download or QQfile_recv, can be written; path must therefore have a parent.
        new File(path).getParentFile().mkdirs();
        PdfUtils.writePdfFile(path, pages, new Size(0, 0));
        return path;
    }

    /** Job 44: a PDF tapped in the export list opens in the reader, its pages rendered; export writes them to a new A4 PDF. */
    @Test
    public void opensAPdfAndExportsItAgain() throws Exception {
        String src = pdf("two.pdf", 2);
        ExportListActivity export = Robolectric.buildActivity(ExportListActivity.class).setup().get();
        // Calls the list's click listener directly with a null view. Row 0 must be the file just
        // written, which the "pdf_path" assertion below checks.
        export.listView.getOnItemClickListener().onItemClick(export.listView, null, 0, 0);
        Intent open = shadowOf(export).getNextStartedActivity();
        assertEquals(src, open.getStringExtra("pdf_path"));
        PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class, open).setup().get();
        // The reader renders pages to image files asynchronously, so the test waits until both
        // page paths are present.
        await(() -> reader.imagePaths != null && reader.imagePaths.size() == 2, 200);
        Bitmap first = BitmapFactory.decodeFile(reader.imagePaths.get(0));
        int middle = first.getPixel(first.getWidth() / 2, first.getHeight() / 2);
        // Page 0 is rgb(200, 0, 40); a tolerance of 10 on each channel accepts the rendering and
        // proves the first path holds the first page.
        assertTrue(Math.abs(Color.red(middle) - 200) < 10 && Color.green(middle) < 10 && Math.abs(Color.blue(middle) - 40) < 10);
        reader.findViewById(id.e3).performClick();
        reader.findViewById(id.ex).performClick();
        // After the two clicks, the latest dialog must be a ListPopupDialog; its row 0 starts the
        // export.
        ListPopupDialog menu = (ListPopupDialog) ShadowDialog.getLatestDialog();
        menu.listView.performItemClick(null, 0, 0);
        File out = new File(FileUtils.getOutputPath(reader.pdfName + ".pdf"));
        // The output file is only read once isExporting has cleared, so PdfReader never sees a
        // half-written file.
        await(() -> !reader.isExporting, 200);
        PdfReader pdf = new PdfReader(out.getPath());
        assertEquals(2, pdf.getNumberOfPages());
        // iText numbers pages from 1, so page 2 is the last. A4 in PDF points is 595 x 842,
        // checked to within 1 point.
        assertEquals(595f, pdf.getPageSize(2).getWidth(), 1f);
        assertEquals(842f, pdf.getPageSize(2).getHeight(), 1f);
        pdf.close();
    }

    /** The reader's sign button, before any scroll, hands the sign screen the first page (a one-page PDF crashed). */
    @Test
    public void signingFromTheReaderTakesTheShownPage() throws Exception {
        String src = pdf("one.pdf", 1);
        PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class,
                new Intent().putExtra("pdf_path", src)).setup().get();
        await(() -> reader.imagePaths != null && reader.imagePaths.size() == 1, 200);
        reader.findViewById(id.jl).performClick();
        // No scrolling happens before the click, so the "sign_image" param must be the first and
        // only page's image path.
        assertEquals(reader.imagePaths.get(0), MainActivity.getAppParams(reader).get("sign_image"));
    }

    /** Job 45: a VIP user's choices on the PDF settings screen (numbers bottom right, a password) go into the saved PDF. */
    @Test
    public void settingsChoicesGoIntoThePdf() throws Exception {
        // The first MainActivity only logs the user in; its id, as a string, is the key
        // StandInServer.setVip takes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserResultData.isLogin(main), 200);
        String user = "" + UserResultData.getUserId(main);
        StandInServer.setVip(user, true); // test code only
        // The finally block clears the VIP flag even when an assertion fails, so later tests see a
        // non-VIP user.
        try {
            // A second MainActivity is built after the server change so that isVip can turn true.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> UserResultData.isVip(again), 200);
            ArrayList<String> pages = new ArrayList<>();
            Bitmap white = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            white.eraseColor(Color.WHITE);
            // One white 300 x 400 page is saved at quality 90 to the cache, and its path is the
            // only entry of "image_list".
            pages.add(FileUtils.getCacheImagePath("white.jpg"));
            FileUtils.saveBitmap(white, pages.get(0), 90);
            Intent in = new Intent(again, PDFPreviewRecycleActivity.class).putStringArrayListExtra("image_list", pages).putExtra("pdf_name", "Numbered");
            PDFPreviewRecycleActivity preview = Robolectric.buildActivity(PDFPreviewRecycleActivity.class, in).setup().get();
            preview.findViewById(id.ex).performClick();
            // The settings screen is opened for a result; the same Intent is handed back with that
            // result to the preview further down.
            Intent open = shadowOf(preview).getNextStartedActivityForResult().intent;
            PDFSettingActivity settings = Robolectric.buildActivity(PDFSettingActivity.class, open).setup().get();
            settings.pageRow.performClick();
            android.widget.ListView rows = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Row 3 of the position dialog must read "Bottom right" before it is chosen, and the
            // settings row then shows the same text.
            assertEquals("Bottom right", ((android.widget.TextView) rows.getAdapter().getView(3, null, rows).findViewById(android.R.id.text1)).getText().toString());
            rows.performItemClick(null, 3, 3);
            assertEquals("Bottom right", settings.pageValueView.getText().toString());
            settings.passwordRow.performClick();
            ((DialogInputMore) ShadowDialog.getLatestDialog()).callback.onInputsConfirmed(new ArrayList<>(java.util.Arrays.asList("pw", "pw")));
            settings.onBackPressed();
            // Back press sets the settings result; its code and Intent are forwarded to the
            // preview as the answer to the earlier request.
            shadowOf(preview).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
            preview.saveInternalPdf();
            File out = new File(FileUtils.getSavePdfPath(FileUtils.getDisplayName("Numbered") + ".pdf"));
            await(() -> out.length() > 0, 200);
            // A non-zero length only shows that writing has begun; the extra half second gives the
            // writer time to finish before PDFBox parses the file.
            Thread.sleep(500);
            // The document is opened with "pw" and page 0 is rendered to a BufferedImage for pixel
            // checks.
            try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(out, "pw")) {
                java.awt.image.BufferedImage page = new org.apache.pdfbox.rendering.PDFRenderer(doc).renderImage(0);
                int w = page.getWidth(), h = page.getHeight();
                // Looks in the bottom 45-pixel strip: a dark mark must be in the right quarter and
                // none in the left quarter. For w = 600 that is x 450..599 against x 0..149.
                assertTrue(darkIn(page, w * 3 / 4, w, h - 45, h));
                assertTrue(!darkIn(page, 0, w / 4, h - 45, h));
            }
        } finally {
            // Resets the VIP flag for this user.
            StandInServer.setVip(user, false);
        }
    }

    /**
     * Scans the half-open box [x0, x1) x [y0, y1) column by column and returns at the first pixel
     * whose low byte, blue in getRGB's ARGB int, is below 80. White is 255, so any dark mark on a
     * white page qualifies. An empty box (x0 >= x1) returns false.
     */
    static boolean darkIn(java.awt.image.BufferedImage image, int x0, int x1, int y0, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if ((image.getRGB(x, y) & 0xff) < 80) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The tab shown in MainActivity's tab host, innermost child first. */
    static Activity tab(MainActivity main, int index) {
        // Clicks the tab view first so the tab host switches its current activity.
        main.tabViews[index].performClick();
        Activity shown = main.getLocalActivityManager().getCurrentActivity();
        // Descends through nested ActivityGroups until one has no current child. For a tab host
        // holding a group holding a screen, it returns the screen.
        while (shown instanceof ActivityGroup && ((ActivityGroup) shown).getLocalActivityManager().getCurrentActivity() != null) {
            shown = ((ActivityGroup) shown).getLocalActivityManager().getCurrentActivity();
        }
        return shown;
    }

    /** Opens a PDF tool from the tools tab (storage granted), as the tab's button starts it. */
    static PdfSelectInterfaceActivity tool(int button) throws InterruptedException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted on the application's shadow before MainActivity exists, so
        // the tool button is clicked with access already given.
        shadowOf(app).grantPermissions(PermissionConstants.storagePermission);
        // the device has a shared storage volume (Environment.isExternalStorageManager asks about it)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserResultData.isLogin(main), 200);
        // Tab index 1 is the one holding the tool buttons passed in by the tests.
        Activity apps = tab(main, 1);
        apps.findViewById(button).performClick();
        // The start is read from the application's shadow, not from the tab activity, and must
        // target PdfSelectInterfaceActivity.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfSelectInterfaceActivity.class.getName(), start.getComponent().getClassName());
        PdfSelectInterfaceActivity picker = Robolectric.buildActivity(PdfSelectInterfaceActivity.class, start).setup().get();
        // The picker fills currentList asynchronously. At least three rows are expected even with
        // no PDFs listed, and the tests with two indexed files wait for five.
        await(() -> picker.currentList.size() >= 3, 200);
        return picker;
    }

    /** Feeds the system picker's answer to the tool's "file system" row. */
    static void pick(PdfSelectInterfaceActivity picker, String file) {
        // Row 2 must start ACTION_OPEN_DOCUMENT for a result. The test answers that same Intent
        // with RESULT_OK and a file Uri of the given path.
        picker.listView.performItemClick(null, 2, 2);
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file))));
    }

    /** Job 46: the picker lists the device's PDFs (MediaStore) with QQ's in their own row; a QQ file picked for the watermark tool becomes its pages. */
    @Test
    public void picksAQqFileForATool() throws Exception {
        String root = android.os.Environment.getExternalStorageDirectory().getPath();
        // One page here and two in the QQ file, so the page count in the open list shows which
        // file was picked.
        String download = pdfAt(root + "/Download/report.pdf", 1);
        String qq = pdfAt(root + "/Tencent/QQfile_recv/from-qq.pdf", 2);
        // the device's media index: the files the system knows of
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new MediaIndex(download, qq));
        PdfSelectInterfaceActivity picker = tool(id.dm);
        // Five rows: the three fixed ones plus the two indexed files.
        await(() -> picker.currentList.size() == 5, 200);
        // Clicking row 1 narrows currentList to one entry, with h9 at alpha 0.3. Clicking row 0
        // then brings h9 to alpha 1 before it is clicked.
        picker.listView.performItemClick(null, 1, 1);
        assertEquals(1, picker.currentList.size());
        assertEquals(0.3f, picker.findViewById(id.h9).getAlpha(), 0f);
        picker.listView.performItemClick(null, 0, 0);
        assertEquals(1f, picker.findViewById(id.h9).getAlpha(), 0f);
        picker.findViewById(id.h9).performClick();
        await(picker::isFinishing, 200);
        assertEquals(PDFPreviewRecycleActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        JSONObject doc = new JSONObject(FileUtils.readFileText((String) MainActivity.getAppParams(picker).get("open_list_path")));
        // Two images means the two-page QQ file was used; the Download file would give one.
        assertEquals(2, doc.getJSONArray("img").length());
    }

    /** Job 47, merge: two PDFs picked together become one page list, the first file's pages first. */
    @Test
    public void mergeJoinsThePagesOfTwoPdfs() throws Exception {
        String one = pdf("one.pdf", 1);
        String two = pdf("two.pdf", 2);
        // The index lists one.pdf before two.pdf; rows 3 and 4 below are taken in that order.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new MediaIndex(one, two));
        PdfSelectInterfaceActivity picker = tool(id.dj);
        await(() -> picker.currentList.size() == 5, 200);
        picker.listView.performItemClick(null, 3, 3);
        picker.listView.performItemClick(null, 4, 4);
        picker.findViewById(id.h9).performClick();
        await(picker::isFinishing, 200);
        JSONObject doc = new JSONObject(FileUtils.readFileText((String) MainActivity.getAppParams(picker).get("open_list_path")));
        // 1 + 2 pages gives three images in the merged list.
        assertEquals(3, doc.getJSONArray("img").length());
        Bitmap first = BitmapFactory.decodeFile(FileUtils.getFilePath(doc.getJSONArray("img").getString(0)));
        Bitmap last = BitmapFactory.decodeFile(FileUtils.getFilePath(doc.getJSONArray("img").getString(2)));
        // The first image is one.pdf's page 0 (green 0), and the last is two.pdf's page 1 (green
        // 60, above 50), so the first file's pages come first.
        assertTrue(Color.green(first.getPixel(first.getWidth() / 2, first.getHeight() / 2)) < 10);
        assertTrue(Color.green(last.getPixel(last.getWidth() / 2, last.getHeight() / 2)) > 50);
        // the crop screen opens on the merged pages, over the page list
        ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        // The crop screen's first image path must equal the open list's first entry.
        assertEquals(doc.getJSONArray("img").getString(0), clip.imagePaths.get(0));
        await(() -> clip.currentBitmap != null, 200);
        // Each getNextStartedActivity call consumes one recorded start, so this second call yields
        // the ImageListOne start; its grid must reach three images.
        ImageListOne list = Robolectric.buildActivity(ImageListOne.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        await(() -> list.gridAdapter != null && list.gridAdapter.imageList.size() == 3, 200);
    }

    /** Job 48: PDF -> Excel, once a day without VIP: uploaded, listed as pending, polled and downloaded into the export list. */
    @Test
    public void pdfToExcelIsConvertedByTheServer() throws Exception {
        String src = pdf("sheet.pdf", 1);
        PdfSelectInterfaceActivity picker = tool(id.go);
        pick(picker, src);
        // Confirms the dialog shown after picking the file, which starts the conversion.
        ShadowDialog.getLatestDialog().findViewById(com.me.maccount.R.id.btn_sure).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogCheck, 200);
        // After one conversion, one "xls" use is left for the user.
        assertEquals(1, picker.getRemainCount("xls"));
        JSONObject pending = SettingsStore.getConvertList(picker).getJSONObject(0);
        // The pending entry has status "W", a title built from sheet.pdf's name with the .xls
        // extension, and a "path" the result is written to.
        assertEquals("W", pending.getString("convert_status"));
        assertEquals("Converting: sheet.xls", pending.getString("title"));
        ((DialogCheck) ShadowDialog.getLatestDialog()).listener.onDone();
        Intent open = shadowOf(picker).getNextStartedActivity();
        ExportListActivity export = Robolectric.buildActivity(ExportListActivity.class, open).setup().get();
        File xls = new File(pending.getString("path"));
        // Waits until the .xls file has content and the convert list is empty, meaning the entry
        // was polled, downloaded and removed.
        await(() -> xls.length() > 0 && SettingsStore.getConvertList(export).length() == 0, 200);
        // Apache POI must open the download as a workbook with at least one sheet.
        try (org.apache.poi.ss.usermodel.Workbook book = org.apache.poi.ss.usermodel.WorkbookFactory.create(xls)) {
            assertTrue(book.getNumberOfSheets() > 0);
        }
    }

    /** Job 47: PDF -> images: the PDF picked through the system picker becomes an image document of its pages. */
    @Test
    public void pdfToImagesMakesADocumentOfItsPages() throws Exception {
        String src = pdf("three.pdf", 3);
        PdfSelectInterfaceActivity picker = tool(id.di);
        // appType is 0 for this tool.
        assertEquals(0, picker.appType);
        pick(picker, src);
        await(picker::isFinishing, 200);
        // the page list opens with the crop screen on top (10 pages or fewer)
        assertEquals(ImageClipActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ImageListOne.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        JSONObject doc = new JSONObject(FileUtils.readFileText((String) MainActivity.getAppParams(picker).get("open_list_path")));
        assertEquals(3, doc.getJSONArray("img").length());
        // Three entries, one per page, and the third page's image file must be non-empty.
        assertTrue(new File(FileUtils.getFilePath(doc.getJSONArray("img").getString(2))).length() > 0);
    }

    /** The device's media index (MediaStore), listing the files it was given. */
    static class MediaIndex extends android.content.ContentProvider {
        /**
         * Paths listed in the order they were given.
         */
        final String[] files;

        MediaIndex(String... files) {
            this.files = files;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(columns);
            for (int i = 0; i < files.length; i++) {
                rows.addRow(new Object[]{i + 1, "application/pdf", new File(files[i]).length(), 0, files[i]});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The index is read-only: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
