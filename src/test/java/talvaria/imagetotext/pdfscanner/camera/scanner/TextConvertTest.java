/*
 * Drives the scanner's conversion screens end to end under Robolectric. Each test writes page
 * images and a JSON document through FileUtils, puts the document's path in MainActivity's app
 * params on the not-yet-created activity, clicks through the screens, and checks the files, views
 * and started intents the results leave behind. A StandInServer started once for the class answers
 * the app's requests. Setup sends any error that reaches CrashHandler's hand-on into the static
 * crash field, and teardown fails the test if one was kept. Static helpers sign in a VIP member
 * and read .docx text and .xls rows back with Apache POI.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Intent;
import android.os.Looper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import app.channel2.AppConfig;
import app.document.FileUtils;
import app.document.PermissionConstants;
import app.document.SettingsStore;
import app.picker.PickerCallback;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountSelectTypeActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToExcel;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WatermarkRemovalActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordTwoActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 51-60: conversions to Word and Excel, photo translation, the learning tools, counting and watermark removal. */
@RunWith(RobolectricTestRunner.class)
public class TextConvertTest {
    static final int ID = 0;

    /**
     * Runs once before any test, so the server is already listening when the first activity sends
     * a request.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        // Each test gets a prepared activity thread and an initialised FileUtils before it builds
        // a single path, because every document and image path below comes from FileUtils.
        HostShadows.prepareActivityThread();
        FileUtils.init(RuntimeEnvironment.getApplication());
        // As SupportTest shows, the application's installed handler writes its log and then calls
        // defaultHandler. Replacing defaultHandler here means a crash is printed and kept in crash
        // instead of reaching the system's handler, so release can fail the test that caused it.
        document.CrashHandler.defaultHandler = (thread, error) -> {
            error.printStackTrace();
            crash = error;
        };
    }

    /**
     * volatile because the handler runs on whichever thread failed, while release reads the field
     * on the test thread.
     */
    static volatile Throwable crash;

    @After
    public void release() {
        // This reset comes before the crash assertion, so the v2 home chosen by the Excel test is
        // cleared even when that assertion fails.
        HomeVersionsTest.setUiVersion(null);
        // A kept crash fails the test even when all of the test's own assertions passed.
        assertEquals(null, crash);
        HostShadows.releaseProcessSingletons();
    }

    /** Logs in by phone as a member the stand-in reports as VIP (test code only). */
    static void vip(String phone) throws InterruptedException {
        // The first login serves only to learn the member's id. Concatenating it with an empty
        // string turns whatever getUserId returns into the String that setVip takes.
        String id = "" + UserResultData.getUserId(AccountTest.phoneLogin(phone));
        // Marks the id as VIP on the server. The second login below lets the app pick up the flag,
        // and isVip then confirms the app sees it.
        StandInServer.setVip(id, true);
        AccountTest.phoneLogin(phone);
        assertTrue(UserResultData.isVip(RuntimeEnvironment.getApplication()));
    }

    /**
     * Reads a .docx back as plain text with XWPFWordExtractor. Try-with-resources closes the
     * document and the stream even when parsing throws. The Word test expects each paragraph to be
     * followed by a newline, for example "first line\nsecond line\n".
     */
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
        // The text map is keyed by the page name listed in img. The escaped \\n becomes a newline
        // in the JSON string, so page w1 carries two lines of text.
        FileUtils.writeText(doc, "{\"img\":[\"w1\"],\"text\":{\"w1\":\"first line\\nsecond line\"}}");
        org.robolectric.android.controller.ActivityController<TextViewActivity> c = Robolectric.buildActivity(TextViewActivity.class);
        // The path is put on c.get() before setup, so the activity's creation already finds the
        // document it should show.
        MainActivity.getAppParams(c.get()).put("text_view_path", doc);
        TextViewActivity view = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks gd on the text screen; the await below then waits for a DialogShareText.
        view.findViewById(com.document.cam.scanner.imagetotext.R.id.gd).performClick();
        // The lambda yields true once the latest dialog is a DialogShareText and null before that.
        // Every await in this class uses the same shape.
        CaptureCropTest.await(() -> ShadowDialog.getLatestDialog() instanceof talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareText ? true : null);
        File out = new File(FileUtils.getOutputPath("scanner.doc"));
        // The old output is deleted first, so a positive length afterwards proves that this run
        // wrote the file.
        out.delete();
        ShadowDialog.getLatestDialog().findViewById(com.document.cam.scanner.imagetotext.R.id.gb).performClick();
        // Waits until the text screen has started an activity. The file check below only runs
        // after that.
        Intent share = CaptureCropTest.await(() -> shadowOf(view).getNextStartedActivity());
        assertTrue(out.length() > 0);
        assertEquals("first line\nsecond line\n", docxText(out));
    }

    /** A document of the given pages opened as the camera hands it on ("open_list_path"), for the screen c starts. */
    static String opened(org.robolectric.android.controller.ActivityController<?> c, String id, String pages) throws Exception {
        // pages is spliced into the JSON without escaping, so callers pass an array literal such
        // as ["iw1"]. Because it writes to c.get(), it must run before setup. Callers that need a
        // type overwrite the file afterwards.
        String doc = FileUtils.defaultDocPath(id);
        FileUtils.writeText(doc, "{\"img\":" + pages + "}");
        MainActivity.getAppParams(c.get()).put("open_list_path", doc);
        return doc;
    }

    /** Job 52: photographed pages to Word: the server's .docx holds their text and the result screen opens. */
    @Test
    public void imagesToWordGiveADocxOfTheirText() throws Exception {
        AccountTest.phoneLogin("13900005201"); // conversions need a signed-in user
        TextToolsTest.printedPage("iw1", "IMAGE TO WORD");
        org.robolectric.android.controller.ActivityController<ImageWordOneActivity> c = Robolectric.buildActivity(ImageWordOneActivity.class);
        String doc = opened(c, "iw_doc", "[\"iw1\"]");
        ImageWordOneActivity one = c.setup().get();
        one.findViewById(com.me.maccount.R.id.btn_done).performClick();
        CaptureCropTest.started(one, ImageWordTwoActivity.class);
        // After conversion the document file is read again: word_path names the .docx that the
        // server's answer was saved to, and the word array holds exactly one entry for the one
        // page.
        JSONObject json = new JSONObject(FileUtils.readFile(doc));
        assertTrue(docxText(new File(json.getString("word_path"))).contains("IMAGE TO WORD"));
        assertEquals(1, json.getJSONArray("word").length());
    }

    /** Job 52: renaming the document to a taken name keeps its title; a free name moves the file the screen works on. */
    @Test
    public void renamingTheWordDocumentKeepsTitleAndPathTogether() throws Exception {
        TextToolsTest.printedPage("rn1", "RENAME");
        org.robolectric.android.controller.ActivityController<ImageWordOneActivity> c = Robolectric.buildActivity(ImageWordOneActivity.class);
        String doc = opened(c, "rn_doc", "[\"rn1\"]");
        // Creates a document called rn_taken, so that a rename to that name meets an existing
        // file.
        FileUtils.writeText(FileUtils.defaultDocPath("rn_taken"), "{\"img\":[]}");
        ImageWordOneActivity one = c.setup().get();
        one.findViewById(com.document.cam.scanner.imagetotext.R.id.kg).performClick();
        talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore dialog =
                (talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore) ShadowDialog.getLatestDialog();
        // The dialog's callback is called directly with the typed name. A taken name must leave
        // both the title and the original file untouched.
        dialog.callback.onInputsConfirmed(new ArrayList<>(java.util.Arrays.asList("rn_taken")));
        assertEquals("rn_doc", one.titleView.getText().toString());
        assertTrue(new File(doc).exists());
        dialog.callback.onInputsConfirmed(new ArrayList<>(java.util.Arrays.asList("rn_new")));
        // A free name moves the document, and openListPath follows the move, so later saves go to
        // the new file rather than the old path.
        assertEquals(FileUtils.defaultDocPath("rn_new"), one.openListPath);
        assertTrue(new File(one.openListPath).exists());
    }

    /**
     * Returns one string per row of the first sheet, with cells joined by "|"; for example, cells
     * NAME and AGE give "NAME|AGE", and the list prints as [NAME|AGE]. getStringCellValue only
     * reads text cells, so a workbook with numeric cells makes POI throw.
     */
    static java.util.List<String> xlsRows(File file) throws Exception {
        java.util.List<String> rows = new java.util.ArrayList<>();
        try (org.apache.poi.ss.usermodel.Workbook wb = org.apache.poi.ss.usermodel.WorkbookFactory.create(file)) {
            for (org.apache.poi.ss.usermodel.Row row : wb.getSheetAt(0)) {
                StringBuilder line = new StringBuilder();
                row.forEach(cell -> line.append(line.length() == 0 ? "" : "|").append(cell.getStringCellValue()));
                rows.add(line.toString());
            }
        }
        return rows;
    }

    /**
     * Job 53, batch, reached as the v2 home reaches it: two table pages from the album of the home's
     * picture-to-Excel, cropped, become a type-4 document that the home lists; its row opens ImageToExcel, whose
     * start button shows the member dialog once a non-VIP user's free uses of the day are spent and, for a
     * member, reads each page as a table; the export holds one .xls per page.
     */
    @Test
    public void excelDocumentOfTheV2HomeExportsOneWorkbookPerPage() throws Exception {
        AccountTest.phoneLogin("13900005301");
        HomeVersionsTest.setUiVersion("v2");
        // Granting the camera and storage permissions up front lets the camera and album screens
        // open without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, PermissionConstants.storagePermission);
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The v2 home is reached through its static sInstance, which MainActivity's setup leaves
        // pointing at the home it started.
        DocListV2Activity home = DocListV2Activity.sInstance;
        BaseQuickAdapter<?, ?> bar = (BaseQuickAdapter<?, ?>) home.recyclerViewFuncHome.getAdapter();
        bar.getOnItemClickListener().onItemClick(bar, home.recyclerViewFuncHome, 2); // picture to Excel
        // The camera is built from the intent that ImageLayoutTest.launched returns for
        // CameraActivity, so it sees the extras the home's click put there.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, ImageLayoutTest.launched(CameraActivity.class)).setup().get();
        // The picture-to-Excel entry should leave the camera in type 4 before the album is opened.
        CaptureCropTest.await(() -> camera.cameraType == 4 ? true : null);
        camera.findViewById(com.document.cam.scanner.imagetotext.R.id.ij).performClick();
        CaptureCropTest.started(camera, EasyPhotosActivity.class);
        // Each page prints two words separated by spaces, and the table reader is expected to
        // split them into two cells.
        TextToolsTest.printedPage("xb1", "NAME      AGE");
        TextToolsTest.printedPage("xb2", "CITY      ROME");
        ArrayList<Photo> photos = new ArrayList<>();
        for (String page : new String[]{"xb1", "xb2"}) {
            File f = new File(FileUtils.getDocImagePath(page));
            photos.add(new Photo(page, null, f.getPath(), 0, 1200, 220, 0, f.length(), 0, "image/jpeg"));
        }
        // the picker hands back both photos (in the app it offers type 4 one photo at a time)
        ((PickerCallback) ReflectionHelpers.getStaticField(EasyPhotosActivity.class, "pendingCallback")).onResult(photos, -1, false);
        ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class, CaptureCropTest.started(camera, ImageClipActivity.class)).setup().get();
        for (int page = 0; page < 2; page++) {
            int p = page;
            // p copies the loop index because the lambda needs an effectively final value. The
            // crop screen moves on only after the page is loaded and its scan has finished.
            CaptureCropTest.await(() -> clip.currentIndex == p && clip.currentBitmap != null && !clip.scannerLayout.scanning ? true : null);
            clip.findViewById(com.document.cam.scanner.imagetotext.R.id.fn).performClick();
        }
        CaptureCropTest.started(camera, ImageClipBlackActivity.class);
        // The crop chain records the new document's path in the app params; the home's list is
        // searched for this path below.
        String doc = (String) MainActivity.getAppParams(camera).get("open_list_path");

        main.pause().resume(); // back on the home
        DocListReloadListView list = home.docListView;
        // Keeps the index of the last row whose path matches the document, or -1 when no row does,
        // which the assertion then reports together with the list.
        int row = -1;
        for (int i = 0; i < list.items.size(); i++) {
            row = doc.equals(((JSONObject) list.items.get(i)).optString("path")) ? i : row;
        }
        assertTrue(doc + " in " + list.items, row >= 0);
        // ListView positions count header views as well, so the header count is added to the row's
        // data index before the click.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        ImageToExcel excel = Robolectric.buildActivity(ImageToExcel.class, ImageLayoutTest.launched(ImageToExcel.class)).setup().get();
        assertEquals(doc, excel.listPath);

        // Stores today's key under vipExcelType, which makes the start button treat the free uses
        // as spent for the non-VIP user.
        SettingsStore.saveInt(excel, AppConfig.vipExcelType, BaseActivity.todayKey("excel")); // the day's free uses spent
        excel.findViewById(com.me.maccount.R.id.btn_done).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, excel.scanning);
        vip("13900005301");
        excel.findViewById(com.me.maccount.R.id.btn_done).performClick();
        // Two text entries, one per page, and a finished scan mean that both pages were read
        // before export is pressed.
        CaptureCropTest.await(() -> excel.listJson.optJSONObject("text").length() == 2 && !excel.scanning ? true : null);
        excel.findViewById(com.me.maccount.R.id.btn_done).performClick();
        CaptureCropTest.started(excel, ExportListActivity.class);
        // The export writes one workbook per page, named by the document's base name plus _1, _2
        // and so on in page order.
        String xls = FileUtils.getExportPath(FileUtils.getBaseName(doc));
        assertEquals("[NAME|AGE]", xlsRows(new File(xls + "_1.xls")).toString());
        assertEquals("[CITY|ROME]", xlsRows(new File(xls + "_2.xls")).toString());
    }

    /** Job 53, single: the page is read as a table, previewed in the Excel page and the .xls shared. */
    @Test
    public void excelOfOnePageIsPreviewedAndShared() throws Exception {
        AccountTest.phoneLogin("13900005302");
        TextToolsTest.printedPage("xs1", "ITEM      PRICE");
        org.robolectric.android.controller.ActivityController<ImageClipBlackActivity> c = Robolectric.buildActivity(ImageClipBlackActivity.class);
        String doc = FileUtils.defaultDocPath("xls_one");
        // Type 4 is written into the document itself, because the crop screen reads the type from
        // the file rather than from the camera.
        FileUtils.writeText(doc, "{\"type\":4,\"img\":[\"xs1\"]}");
        MainActivity.getAppParams(c.get()).put("open_list_path", doc);
        ImageClipBlackActivity clip = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clip.findViewById(com.document.cam.scanner.imagetotext.R.id.jn).performClick();
        Intent next = CaptureCropTest.started(clip, ExcelPreviewActivity.class);

        ExcelPreviewActivity preview = Robolectric.buildActivity(ExcelPreviewActivity.class, next).setup().get();
        org.robolectric.shadows.ShadowWebView web = shadowOf(preview.webView);
        // Robolectric's WebView loads no page, so onPageFinished is called by hand. The screen
        // then pushes its table with a javascript:init call, which becomes the last loaded URL.
        web.getWebViewClient().onPageFinished(preview.webView, web.getLastLoadedUrl());
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:init([") && web.getLastLoadedUrl().contains("PRICE"));
        preview.findViewById(com.document.cam.scanner.imagetotext.R.id.jb).performClick();
        assertEquals("[ITEM|PRICE]", xlsRows(new File(preview.excelPath)).toString());
        // Waits for the share activity that the .xls is handed to.
        CaptureCropTest.await(() -> shadowOf(preview).getNextStartedActivity());
    }

    /** Job 59: choose what to count, photograph it: the counted boxes are shown and their number. */
    @Test
    public void countingObjectsShowsHowManyThereAre() throws Exception {
        AccountTest.phoneLogin("13900005901");
        ImageCountSelectTypeActivity types = Robolectric.buildActivity(ImageCountSelectTypeActivity.class).setup().get();
        shadowOf(types).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        androidx.recyclerview.widget.RecyclerView list = types.findViewById(com.document.cam.scanner.imagetotext.R.id.a6y);
        CaptureCropTest.await(() -> types.typeAdapter.getItemCount() > 0 ? true : null);
        // The RecyclerView is measured and laid out by hand, because without a layout pass it has
        // no view holders to click.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // The fifth type in the list should store bottle as count_type before the camera starts.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("bottle", MainActivity.getAppParams(types).get("count_type"));
        CaptureCropTest.started(types, talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity.class);

        // the page the camera hands on: five dark caps on white
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(600, 400, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.WHITE);
        android.graphics.Canvas canvas = new android.graphics.Canvas(photo);
        android.graphics.Paint paint = new android.graphics.Paint();
        // Draws five black circles of radius 35 with centres at x 70, 185, 300, 415 and 530,
        // alternating between y 120 and y 270. The gaps stay at least 45 pixels wide, and the
        // circles stay inside the 600 by 400 page (530+35=565, 270+35=305).
        for (int i = 0; i < 5; i++) {
            canvas.drawCircle(70 + i * 115, 120 + (i % 2) * 150, 35, paint);
        }
        FileUtils.saveBitmap(photo, FileUtils.getImagePath("cnt1"), 95);
        org.robolectric.android.controller.ActivityController<ImageCountPreviewActivity> c = Robolectric.buildActivity(ImageCountPreviewActivity.class);
        String doc = opened(c, "count_doc", "[\"cnt1\"]");
        // Overwrites the document that opened wrote, this time adding type 2, before the preview
        // reads it.
        FileUtils.writeText(doc, "{\"type\":2,\"img\":[\"cnt1\"]}");
        ImageCountPreviewActivity preview = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(com.document.cam.scanner.imagetotext.R.id.jn).performClick();
        Intent next = CaptureCropTest.started(preview, ImageCountActivity.class);
        ImageCountActivity counted = Robolectric.buildActivity(ImageCountActivity.class, next).setup().get();
        assertEquals("5", counted.countText.getText().toString());
    }

    /** Job 60: a page with a light grey watermark band comes back with the band gone and the print kept. */
    @Test
    public void watermarkRemovalLeavesThePrintOnly() throws Exception {
        AccountTest.phoneLogin("13900006001");
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        page.eraseColor(android.graphics.Color.WHITE);
        android.graphics.Canvas canvas = new android.graphics.Canvas(page);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(android.graphics.Color.rgb(200, 200, 200));
        // The grey band spans the full width from y 100 to y 200. The black bar is drawn after it,
        // so the print covers the band between x 50 and x 150.
        canvas.drawRect(0, 100, 400, 200, paint);
        paint.setColor(android.graphics.Color.BLACK);
        canvas.drawRect(50, 20, 150, 280, paint);
        FileUtils.saveBitmap(page, FileUtils.getImagePath("wm1"), 95);
        org.robolectric.android.controller.ActivityController<ImageClipBlackActivity> c = Robolectric.buildActivity(ImageClipBlackActivity.class);
        String doc = FileUtils.defaultDocPath("wm_doc");
        FileUtils.writeText(doc, "{\"type\":12,\"img\":[\"wm1\"]}");
        MainActivity.getAppParams(c.get()).put("open_list_path", doc);
        ImageClipBlackActivity clip = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clip.findViewById(com.document.cam.scanner.imagetotext.R.id.jn).performClick();
        Intent next = CaptureCropTest.started(clip, WatermarkRemovalActivity.class);
        WatermarkRemovalActivity result = Robolectric.buildActivity(WatermarkRemovalActivity.class, next).setup().get();
        android.graphics.Bitmap clean = FileUtils.loadBitmap(result.resultPath);
        // (300,150) lies in the band but outside the print, so it must come back near white.
        // (100,150) lies in the print inside the band and must stay dark. (300,50) lies outside
        // both and must stay white.
        assertTrue(result.resultPath, CaptureCropTest.grey(clean.getPixel(300, 150)) > 245);
        assertTrue(CaptureCropTest.grey(clean.getPixel(100, 150)) < 60);
        assertTrue(CaptureCropTest.grey(clean.getPixel(300, 50)) > 245);
    }

    /** Job 55: a photographed page is translated at once: the translated picture is shown and its text opens in the text translator. */
    @Test
    public void photoTranslationShowsTheTranslatedPage() throws Exception {
        AccountTest.phoneLogin("13900005501");
        TextToolsTest.printedPage("tr1", "GOOD MORNING");
        org.robolectric.android.controller.ActivityController<ImageTransPreviewActivity> c = Robolectric.buildActivity(ImageTransPreviewActivity.class);
        String doc = opened(c, "trans_doc", "[\"tr1\"]");
        FileUtils.writeText(doc, "{\"type\":21,\"img\":[\"tr1\"]}");
        com.zxy.tiny.Tiny.getInstance().init(RuntimeEnvironment.getApplication()); // as MainActivity does at start
        ImageTransPreviewActivity trans = c.setup().get();
        // Waits until the translated picture is cached; the lambda returns null before that.
        CaptureCropTest.await(() -> trans.cachedBitmap);
        assertEquals("GOOD MORNING", trans.originalText);
        // The translation is the text StandInServer returned for the recognised words.
        assertEquals("[zh] GOOD MORNING", trans.transData);
        // The translated picture keeps the width of the original picture.
        assertEquals(trans.originalBitmap.getWidth(), trans.cachedBitmap.getWidth());
        trans.findViewById(com.document.cam.scanner.imagetotext.R.id.h2).performClick();
        CaptureCropTest.started(trans, TextTransActivity.class);
        // h2 hands the translated text on through the app params, under text_trans_data.
        assertEquals("[zh] GOOD MORNING", MainActivity.getAppParams(trans).get("text_trans_data"));
    }

    /** Job 56: a page of sums is checked: the right ones are counted and the wrong one is listed with its answer. */
    @Test
    public void homeworkCheckFindsTheWrongSum() throws Exception {
        AccountTest.phoneLogin("13900005601");
        // The second sum is wrong (5 + 2 is 7), so the check should report one error, count two
        // right sums and give 7 as the answer.
        TextToolsTest.printedPage("hw1", "3 + 4 = 7", "5 + 2 = 9", "6 - 1 = 5");
        org.robolectric.android.controller.ActivityController<ImageClipBlackActivity> c = Robolectric.buildActivity(ImageClipBlackActivity.class);
        String doc = opened(c, "hw_doc", "[\"hw1\"]");
        FileUtils.writeText(doc, "{\"type\":13,\"img\":[\"hw1\"]}");
        ImageClipBlackActivity clip = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clip.findViewById(com.document.cam.scanner.imagetotext.R.id.jn).performClick();
        Intent next = CaptureCropTest.started(clip, WorkCheckActivity.class);
        WorkCheckActivity check = Robolectric.buildActivity(WorkCheckActivity.class, next).setup().get();
        assertEquals(3, check.beans.size());
        assertEquals("1", check.errorCountText.getText().toString());
        assertTrue(check.countAllText.getText().toString(), check.countAllText.getText().toString().contains("2"));
        // a tap on the wrong sum where the page shows it (image x 200, y 240 of 1200) shows its answer
        float k = check.checkView.getMeasuredWidth() / 1200f;
        SignAnnotTest.stroke(check.checkView, 200 * k, 240 * k);
        assertEquals("7", check.answerView.getText().toString());
        // Showing the error through the bean that the first error's index points to gives the same
        // answer as the tap.
        check.showErrorItem(check.beans.get(((talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckErrorBean) check.errorBeans.get(0)).index));
        assertEquals("7", check.answerView.getText().toString());
        // save puts the checked page in the gallery
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(check.getContentResolver());
        resolver.setNextDatabaseIdForInserts(0);
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        // The save's bytes are captured by the output stream registered for this Uri and then
        // decoded as a bitmap.
        resolver.registerOutputStream(android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        check.findViewById(com.document.cam.scanner.imagetotext.R.id.j4).performClick();
        AiChatTest.frames(() -> saved.size() > 0);
        assertTrue(android.graphics.BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size()).getWidth() > 0);
    }

    /** Jobs 53 and 56: an upload answered by a 307 with a relative Location is sent again to that path on the same host. */
    @Test
    public void uploadFollowsARelativeRedirect() throws Exception {
        // Binding to port 0 on the loopback address lets the system pick a free port, which the
        // URL then reads back.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read in full before answering, so the client's upload completes
            // whether it is redirected or not.
            exchange.getRequestBody().readAllBytes();
            boolean moved = exchange.getRequestURI().getPath().equals("/old");
            exchange.getResponseHeaders().set("Location", "/new");
            byte[] body = moved ? new byte[0] : "{\"code\":200}".getBytes();
            // /old gets a 307 with no body (length -1) and the relative Location /new, and every
            // other path gets 200 with the JSON. The returned string is therefore only that JSON
            // if the upload was sent again to /new.
            exchange.sendResponseHeaders(moved ? 307 : 200, moved ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // An empty temporary file is enough here, since the test checks only the redirect, not
            // the upload's content.
            File page = File.createTempFile("page", ".jpg");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/old";
            assertEquals("{\"code\":200}", app.document.HttpClient2.uploadImageFollowRedirects(page.getPath(), url, new java.util.HashMap<>(), 0));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave the port
            // open.
            server.stop(0);
        }
    }

    /** Job 57: a cropped exam page with red pen marks is restored: the clean page (_sj) drops the marks, keeps the print, is shown and saved. */
    @Test
    public void examPaperRestoreErasesThePenMarks() throws Exception {
        AccountTest.phoneLogin("13900005701");
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        page.eraseColor(android.graphics.Color.WHITE);
        android.graphics.Canvas canvas = new android.graphics.Canvas(page);
        android.graphics.Paint paint = new android.graphics.Paint();
        // A black block at x 40 to 160 stands for the print, and a red block at x 220 to 360 for
        // the pen marks. (290,150) is checked to have turned white, while (100,150) must stay
        // dark.
        canvas.drawRect(40, 40, 160, 260, paint);
        paint.setColor(android.graphics.Color.RED);
        canvas.drawRect(220, 40, 360, 260, paint);
        FileUtils.saveBitmap(page, FileUtils.getImagePath("sj1"), 95);
        FileUtils.saveBitmap(page, FileUtils.getImagePath("sj1") + "_crop", 95); // as the crop screen leaves it
        org.robolectric.android.controller.ActivityController<ImagePaperActivity> c = Robolectric.buildActivity(ImagePaperActivity.class);
        opened(c, "sj_doc", "[\"sj1\"]");
        ImagePaperActivity paper = c.setup().get();
        // The clean page's path comes from FileUtils.getResultPath for the page image, which is
        // the _sj file that the restore writes.
        File clean = new File(FileUtils.getResultPath(FileUtils.getImagePath("sj1")));
        // The restore is done once the clean file has content and the toggle shows the show_o
        // text.
        CaptureCropTest.await(() -> clean.length() > 0 && paper.toggleText.getText().toString().equals(paper.getString(com.me.maccount.R.string.show_o)) ? true : null);
        // The page list then shows the clean file rather than the crop.
        assertEquals(clean.getPath(), ((ImagePaperActivity.PageItem) paper.pageItems.get(0)).path);
        paper.findViewById(com.me.maccount.R.id.btn_done).performClick();
        CaptureCropTest.started(paper, talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne.class);
        android.graphics.Bitmap sj = FileUtils.loadBitmap(clean.getPath());
        assertTrue(CaptureCropTest.grey(sj.getPixel(290, 150)) > 245);
        assertTrue(CaptureCropTest.grey(sj.getPixel(100, 150)) < 60);
    }

    /** Job 58: a question picked from an exam page is filed under the chosen subject and listed in the error book. */
    @Test
    public void wrongQuestionIsFiledInTheErrorBook() throws Exception {
        TextToolsTest.printedPage("wq1", "QUESTION 1");
        org.robolectric.android.controller.ActivityController<SelectWrongQuestionActivity> c = Robolectric.buildActivity(SelectWrongQuestionActivity.class);
        String doc = opened(c, "wq_doc", "[\"wq1\"]");
        // The screen takes the question's image and document from these two params; both are set
        // before setup.
        MainActivity.getAppParams(c.get()).put("wrong_question_image", FileUtils.getImagePath("wq1"));
        MainActivity.getAppParams(c.get()).put("wrong_question_doc_path", doc);
        SelectWrongQuestionActivity select = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        select.findViewById(com.document.cam.scanner.imagetotext.R.id.fn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // fn on the screen opens a popup. The fn view inside that popup is what files the question
        // and starts the error book.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(com.document.cam.scanner.imagetotext.R.id.fn).performClick();
        Intent next = CaptureCropTest.started(select, ErrorBookListActivity.class);
        java.util.List<?> data = (java.util.List<?>) next.getSerializableExtra("data");
        assertEquals(1, data.size());
        talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean question =
                (talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean) data.get(0);
        assertEquals(doc, question.docPath);
        // Without a choice in the popup, the question is filed under the application's first
        // subject, at index 0.
        String first = ((ScannerApplication) RuntimeEnvironment.getApplication()).subjectList.get(0);
        assertEquals(first, question.subjectName);
        assertEquals(0, question.subject);
        assertTrue(new File(question.picPath).length() > 0);
        ErrorBookListActivity book = Robolectric.buildActivity(ErrorBookListActivity.class, next).setup().get();
        assertEquals(1, book.adapter.getItemCount());
        // pick the listed question and send it on to the group paper
        book.selectButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A layout pass has happened by the time this is called, so the first row's holder can be
        // found and clicked to select the question.
        book.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        book.selectButton.performClick();
        Intent group = CaptureCropTest.started(book, talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity.class);
        // The group paper receives exactly the one picture path of the selected question.
        assertEquals(java.util.Arrays.asList(question.picPath), group.getStringArrayListExtra("data"));
    }
}
