/*
 * Robolectric tests that drive the app's document screens on documents written straight into the
 * store through FileUtils. They cover a shared image or PDF becoming a document, opening folders,
 * merging, saving pages to the gallery, exporting and sharing zips of PDFs, sharing as text, and
 * the daily batch counter. The StandInServer is started once per class. Before each test FileUtils
 * is initialised and the BasePopup provider is set up; after each test HostShadows releases its
 * state. Background work is awaited by loops that sleep, idle the main looper and check for a
 * started activity or a changed state, with a bounded number of rounds.
 */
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

import app.channel2.AppConfig;
import app.document.FileUtils;
import app.document.SettingsStore;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MergeSortActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import static com.document.cam.scanner.imagetotext.R.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 8, 15, 16 and 17 from the V1 documents tab, and the daily counters, on documents in the app's store. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Runs once before any test of the class, because login, membership and OCR calls in these
     * tests go to this server.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /**
     * Runs before every test, so each test finds FileUtils initialised and the popup provider
     * present whatever order the tests run in.
     */
    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
        FileUtils.init(RuntimeEnvironment.getApplication());
        // the manifest's BasePopup provider, which Robolectric does not start by itself
        Robolectric.setupContentProvider(razerdp.basepopup.BasePopupInitializer.class);
    }

    /**
     * Paired with host(): what HostShadows set up for one test is released before the next test
     * builds its activities.
     */
    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /**
     * Runs the tasks queued on the main looper; results of background work are posted there, so
     * polling loops call this between sleeps.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 300x400 page photo written as a JPEG. */
    private static File photo(String name, int color) {
        // The 300x400 size is what later checks rely on: a width of 300 and a centre pixel at
        // (150, 200).
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(300, 400, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileUtils.saveBitmap(b, f.getPath(), 90);
        return f;
    }

    /** Job 3: a photo shared from another app becomes a new document of that page, opened in ImageListActivity. */
    @Test
    public void opensASharedImage() throws Exception {
        // Mimics another app's share: ACTION_SEND with a JPEG type and the file's URI as
        // EXTRA_STREAM, handed to MainActivity as its launch intent.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo("shared.jpg", android.graphics.Color.BLUE)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        Intent next = null;
        // Polls at most 100 times at 100 ms, about ten seconds, and stops at the first started
        // activity; if none comes, next stays null and the next assertion throws.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ImageListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNewDoc", false));
        // The app records the document it just created under open_list_path, which is how the test
        // finds its JSON file.
        String path = (String) MainActivity.getAppParams(main).get("open_list_path");
        org.json.JSONArray img = new JSONObject(FileUtils.readFileText(path)).getJSONArray("img");
        assertEquals(1, img.length());
        // The page is read through getClipPath; a width of 300 shows the photo kept its size, and
        // a strong blue at the centre shows it is the shared picture.
        android.graphics.Bitmap page = android.graphics.BitmapFactory.decodeFile(FileUtils.getClipPath(img.getString(0)));
        assertEquals(300, page.getWidth());
        assertTrue(android.graphics.Color.blue(page.getPixel(150, 200)) > 200);
    }

    /** Job 3: a PDF shared from another app becomes a page list; its blank page comes out white. */
    @Test
    public void opensASharedPdfOnWhitePaper() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.pdf");
        // PDFBox writes a one-page 200x280 PDF with no content, so any colour in the rendered page
        // must come from the page background the app paints.
        try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
            doc.addPage(new org.apache.pdfbox.pdmodel.PDPage(new org.apache.pdfbox.pdmodel.common.PDRectangle(200, 280)));
            doc.save(pdf);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        // Waits until ImageListOne is started, which means the PDF pages have been written.
        CaptureCropTest.started(main, ImageListOne.class);
        String path = (String) MainActivity.getAppParams(main).get("open_list_path");
        String name = new JSONObject(FileUtils.readFileText(path)).getJSONArray("img").getString(0);
        android.graphics.Bitmap page = android.graphics.BitmapFactory.decodeFile(FileUtils.getImagePath(name));
        // Near-white is required on all three channels (each above 245) at the centre of the
        // rendered page.
        int middle = page.getPixel(page.getWidth() / 2, page.getHeight() / 2);
        assertTrue(android.graphics.Color.red(middle) > 245 && android.graphics.Color.green(middle) > 245 && android.graphics.Color.blue(middle) > 245);
    }

    /** A document of the store with one page: its JSON file in the data folder and the page image. */
    private static String doc(String title, int color) throws Exception {
        // A slash becomes an underscore, so "Work/Contract" keeps its image as Work_Contract.jpg
        // in the flat image folder, while its JSON goes under the Work folder through
        // getDocSavePath.
        String name = title.replace('/', '_') + ".jpg";
        FileUtils.copyFile(photo(name, color).getPath(), FileUtils.getImagePath(name));
        String path = FileUtils.getDocSavePath(title);
        // Fields written: one page name in img, type 1, a fixed date_create, and an empty tag
        // array.
        FileUtils.writeFile(path, new JSONObject().put("img", new org.json.JSONArray().put(name)).put("type", 1)
                .put("date_create", 1_000_000L).put("tag", new org.json.JSONArray()).toString());
        return path;
    }

    private static DocListActivity docList() {
        // Builds a fresh MainActivity for callers that need no member state.
        return docList(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static DocListActivity docList(MainActivity main) {
        idle();
        // MainActivity hosts activities through nested local activity managers; the loop descends
        // until it reaches the DocListActivity. Each level on the way must be an ActivityGroup, or
        // the cast fails.
        android.app.Activity current = ((android.app.ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
        while (!(current instanceof DocListActivity)) {
            current = ((android.app.ActivityGroup) current).getLocalActivityManager().getCurrentActivity();
        }
        return (DocListActivity) current;
    }

    /** MainActivity after the device's user became a member on the server (saving to the album is for members). */
    private static MainActivity member() throws InterruptedException {
        // After setup, idling lets startup work queued on the main looper run before the user id
        // is read.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        String user = "" + com.obmeren.publicklib.model.UserResultData.getUserId(main.get());
        // Marks the user as a member on the server, then pause and resume the activity; the loop
        // waits up to five seconds for the app to cache the member state.
        StandInServer.setVip(user, true); // test code only
        try {
            main.pause().resume();
            for (int i = 0; i < 50 && !com.obmeren.publicklib.model.UserResultData.isVip(main.get()); i++) {
                Thread.sleep(100);
                idle();
            }
        } finally {
            // Clearing the flag in finally keeps later tests from starting as members on the
            // server, while this activity keeps the state it cached.
            StandInServer.setVip(user, false);
        }
        return main.get();
    }

    /** Clicks the row of path in the list; returns the activity this started. */
    private static Intent click(DocListActivity list, String path) {
        // Linear search of the shown rows by their path; a path that is not listed runs past the
        // end and throws.
        int index = 0;
        while (!path.equals(((JSONObject) list.docListView.docs.get(index)).optString("path"))) {
            index++;
        }
        // The row index goes in as both position and id. No header offset is added here, unlike
        // the long-press path.
        list.docListView.getOnItemClickListener().onItemClick(list.docListView, null, index, index);
        idle();
        // Activities started from the list are recorded on the application's shadow, so the next
        // one is read there.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Job 8: a folder row opens DocListMoreActivity on its documents; the export folder opens ExportListActivity. */
    @Test
    public void opensAFolder() throws Exception {
        // The folder is created first, so the two documents after it are written inside it and
        // appear as one folder row.
        new File(FileUtils.getDocSavePath("Work")).mkdirs();
        doc("Work/Contract", android.graphics.Color.RED);
        doc("Work/Invoice", android.graphics.Color.GREEN);
        doc("Loose", android.graphics.Color.GRAY);
        DocListActivity list = docList();
        Intent next = click(list, FileUtils.getDocSavePath("Work"));
        assertEquals(DocListMoreActivity.class.getName(), next.getComponent().getClassName());
        DocListMoreActivity folder = Robolectric.buildActivity(DocListMoreActivity.class, next).setup().get();
        java.util.Set<String> titles = new java.util.HashSet<>();
        // Titles are gathered into a set, so the check does not depend on the order of the
        // folder's rows.
        for (Object row : folder.docListView.items) {
            titles.add(((JSONObject) row).optString("title"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Contract", "Invoice")), titles);
        // The same list activity is reused; the export folder's row must open a different screen.
        next = click(list, FileUtils.getExportFolderPath(""));
        assertEquals(ExportListActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Same search as click(); it returns the row's index among the docs without any header offset.
     */
    private static int indexOf(DocListActivity list, String path) {
        int index = 0;
        while (!path.equals(((JSONObject) list.docListView.docs.get(index)).optString("path"))) {
            index++;
        }
        return index;
    }

    /** Job 15: two documents selected and merged in the order MergeSortActivity returns: a new document of both pages. */
    @Test
    public void mergesDocuments() throws Exception {
        String red = doc("Red", android.graphics.Color.RED);
        String green = doc("Green", android.graphics.Color.GREEN);
        DocListActivity list = docList();
        selectBoth(list, red, green);
        // Presses bottom-bar button c4 with both documents selected; MergeSortActivity is expected
        // as the next activity.
        list.bottomBar.findViewById(id.c4).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MergeSortActivity sort = Robolectric.buildActivity(MergeSortActivity.class, next).setup().get();
        // The sort screen must hold exactly the two selected documents, and after idling it must
        // show one row per document.
        assertEquals(2, sort.items.size());
        idle();
        // the rows shown are the documents to merge, in the order they will be merged
        assertEquals(2, sort.recyclerView.getChildCount());
        for (int i = 0; i < 2; i++) {
            android.widget.TextView title = sort.recyclerView.getChildAt(i).findViewById(id.me);
            assertEquals(sort.items.get(i).getString("title"), title.getText().toString());
        }
        // Done, then the popup option acy, then the name "Both" entered in the input dialog start
        // the merge on a background thread.
        sort.findViewById(id.btn_done).performClick();
        idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id.acy).performClick();
        ((DialogInputMore) ShadowDialog.getLatestDialog()).callback.onInputsConfirmed(new ArrayList<>(java.util.Arrays.asList("Both")));
        Intent open = null;
        // Waits up to five seconds for the merged document to open.
        for (int i = 0; i < 50 && open == null; i++) {
            Thread.sleep(100);
            idle();
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ImageListOne.class.getName(), open.getComponent().getClassName());
        // The merged document is saved under the title that was typed, and its path is the one
        // stored for opening.
        String merged = (String) MainActivity.getAppParams(list).get("open_list_path");
        assertEquals(FileUtils.getDocSavePath("Both"), merged);
        org.json.JSONArray img = new JSONObject(FileUtils.readFileText(merged)).getJSONArray("img");
        assertEquals(2, img.length());
        // Exactly one red top-left pixel means one page came from each source, whatever order the
        // sort screen gave them.
        int reds = 0;
        for (int i = 0; i < 2; i++) {
            int pixel = android.graphics.BitmapFactory.decodeFile(FileUtils.getImagePath(img.getString(i))).getPixel(10, 10);
            reds += android.graphics.Color.red(pixel) > 200 ? 1 : 0;
        }
        assertEquals(1, reds);
        // Merging leaves both source documents on disk.
        assertTrue(new File(red).exists() && new File(green).exists());
    }

    /** Job 16: a selected document's pages go to the gallery, the edited copy of a page in place of its original. */
    @Test
    public void savesPagesToTheGallery() throws Exception {
        String path = doc("Album", android.graphics.Color.RED);
        // An edited copy is the page's image path with _edit appended. It is green here, so the
        // gallery must receive green and not the red original.
        FileUtils.copyFile(photo("edit.jpg", android.graphics.Color.GREEN).getPath(), FileUtils.getImagePath("Album.jpg") + "_edit");
        JSONObject json = new JSONObject(FileUtils.readFileText(path));
        FileUtils.copyFile(photo("second.jpg", android.graphics.Color.BLUE).getPath(), FileUtils.getImagePath("second.jpg"));
        // A second page, blue and with no edited copy, is added so the document has two pages.
        FileUtils.writeFile(path, json.put("img", json.getJSONArray("img").put("second.jpg")).toString());
        DocListActivity list = docList(member());
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(list.getContentResolver());
        // With ids counted from zero, inserts get image URIs ending in /1, /2, /3, each bound to
        // its own stream; the third stream catches any extra write.
        resolver.setNextDatabaseIdForInserts(0);
        java.io.ByteArrayOutputStream[] saved = new java.io.ByteArrayOutputStream[3];
        for (int i = 0; i < saved.length; i++) {
            saved[i] = new java.io.ByteArrayOutputStream();
            resolver.registerOutputStream(Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1)), saved[i]);
        }
        int index = indexOf(list, path);
        // The long-press position includes the list's header views, while the id passed is the
        // plain row index.
        int position = index + list.docListView.getHeaderViewsCount();
        android.view.View row = list.docListView.getAdapter().getView(position, null, list.docListView);
        list.docListView.getOnItemLongClickListener().onItemLongClick(list.docListView, row, position, index);
        list.bottomBar.findViewById(id.c7).performClick();
        // Saving runs in the background; select mode ending signals it is done, waited for up to
        // five seconds.
        for (int i = 0; i < 50 && list.docListView.getEditMode(); i++) {
            Thread.sleep(100);
            idle();
        }
        // Two pages mean two inserts, and the third stream must stay empty.
        assertEquals(2, resolver.getInsertStatements().size());
        assertEquals(0, saved[2].size());
        int first = android.graphics.BitmapFactory.decodeByteArray(saved[0].toByteArray(), 0, saved[0].size()).getPixel(5, 5);
        int second = android.graphics.BitmapFactory.decodeByteArray(saved[1].toByteArray(), 0, saved[1].size()).getPixel(5, 5);
        // The first saved image must be the green edited copy (red below 60); the second must be
        // the blue original.
        assertTrue(android.graphics.Color.green(first) > 200 && android.graphics.Color.red(first) < 60);
        assertTrue(android.graphics.Color.blue(second) > 200);
    }

    /** Job 16 from the export list: "save photo" on an exported image puts it in the gallery and keeps the file. */
    @Test
    public void savesAnExportedImageToTheGallery() throws Exception {
        member();
        String image = FileUtils.getFolderPath("scan.jpg");
        FileUtils.copyFile(photo("scan.jpg", android.graphics.Color.RED).getPath(), image);
        ExportListActivity export = Robolectric.buildActivity(ExportListActivity.class).setup().get();
        // Option 1 of the export menu is used as "save photo"; the file must stay where it was and
        // one gallery insert must be made.
        new app.ui.ExportOptionListener(export, image).onSelect(1);
        assertTrue(new File(image).isFile());
        assertEquals(1, shadowOf(export.getContentResolver()).getInsertStatements().size());
    }

    /** Job 17: a member exports a folder from its menu: a zip holding one PDF page per document is shared. */
    @Test
    public void exportsAFolderAsAZipOfPdfs() throws Exception {
        String folder = FileUtils.getDocSavePath("Trip");
        new File(folder).mkdirs();
        doc("Trip/Hotel", android.graphics.Color.RED);
        doc("Trip/Train", android.graphics.Color.GREEN);
        DocListActivity list = docList(member());
        // Option 4 of the folder's menu starts the zip export of the folder's documents.
        new app.ui.DocListOptionListener(list, folder, false).onSelect(4);
        java.util.Map<String, Integer> expected = new java.util.HashMap<>();
        // Entries are named folder/title.pdf, with one page each, since each document has one
        // page.
        expected.put("Trip/Hotel.pdf", 1);
        expected.put("Trip/Train.pdf", 1);
        assertEquals(expected, sharedZipPdfPages());
    }

    /** Waits for the zip to be shared; the page count of each PDF in it. */
    private static java.util.Map<String, Integer> sharedZipPdfPages() throws Exception {
        Intent share = null;
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(100);
            idle();
            share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("application/zip", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // Exactly one zip is expected in the temp folder, so an earlier zip left there would fail
        // this check.
        File[] zips = new File(FileUtils.getTempFilePath("")).listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        java.util.Map<String, Integer> pages = new java.util.HashMap<>();
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zips[0])) {
            for (java.util.zip.ZipEntry entry : java.util.Collections.list(zip.entries())) {
                if (entry.getName().endsWith(".pdf")) {
                    // Each PDF entry's pages are counted with iText; entries of other types are
                    // ignored.
                    com.itextpdf.text.pdf.PdfReader reader = new com.itextpdf.text.pdf.PdfReader(zip.getInputStream(entry));
                    pages.put(entry.getName(), reader.getNumberOfPages());
                    reader.close();
                }
            }
        }
        return pages;
    }

    /** Long-presses document a (select mode) and selects b as well. */
    private static void selectBoth(DocListActivity list, String a, String b) throws Exception {
        int index = indexOf(list, a);
        int position = index + list.docListView.getHeaderViewsCount();
        android.view.View row = list.docListView.getAdapter().getView(position, null, list.docListView);
        // The long press enters select mode with a selected; b is then marked by setting
        // "selected" to 1 directly on its row JSON.
        list.docListView.getOnItemLongClickListener().onItemLongClick(list.docListView, row, position, index);
        ((JSONObject) list.docListView.docs.get(indexOf(list, b))).put("selected", 1);
    }

    /** Selects documents a and b and presses share: the share dialog on both. */
    private static DialogShare shareDialog(DocListActivity list, String a, String b) throws Exception {
        selectBoth(list, a, b);
        // Bottom-bar button c8 opens the share dialog for the selected documents.
        list.bottomBar.findViewById(id.c8).performClick();
        idle();
        return (DialogShare) ShadowDialog.getLatestDialog();
    }

    /**
     * Job 21: "text" in the share dialog of two documents shares each one's title and words: a page's stored text
     * (a serialized ResultData) and a recognised one, for a user who is no member (one OCR service) and a member
     * (the other).
     */
    @Test
    public void sharesDocumentsAsText() throws Exception {
        String memo = doc("Memo", android.graphics.Color.WHITE);
        String note = doc("Note", android.graphics.Color.WHITE);
        // Memo's page gets printed words that must be recognised, while Note keeps stored text, a
        // serialized JSON string in its text map keyed by image name.
        TextToolsTest.printedPage("Memo.jpg", "ALPHA MEMO");
        FileUtils.writeFile(note, new JSONObject(FileUtils.readDocJson(note)).put("text",
                new JSONObject().put("Note.jpg", "{\"text\":\"BRAVO NOTE\",\"lines\":[]}")).toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sharing is only tried once the app has logged the device in.
        AccountTest.await(() -> com.obmeren.publicklib.model.UserResultData.isLogin(main));
        // The first round runs without membership; vip() then makes the user a member, so the
        // second round takes the member path.
        for (int member = 0; member < 2; member++) {
            String text = sharedText(main, memo, note);
            // The text must start with Memo's title, hold Note's title followed by its stored
            // words, and contain no "{", so the serialized form is never shared raw.
            assertTrue(text, text.startsWith("Memo") && text.contains("Note\nBRAVO NOTE") && !text.contains("{"));
            TextConvertTest.vip("13900005401");
        }
    }

    /** Shares documents a and b as text and waits for the share sheet's text. */
    private static String sharedText(MainActivity main, String a, String b) throws Exception {
        // Button ji in the share dialog is the text option.
        shareDialog(docList(main), a, b).findViewById(id.ji).performClick();
        String[] text = {""};
        // Keeps the latest shared text and is done only once recognised words appear, so stored
        // text alone does not end the wait.
        AccountTest.await(() -> {
            Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (share != null) {
                text[0] = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            }
            return text[0].contains("ALPHA MEMO");
        }, 300);
        return text[0];
    }

    /** Job 21: "PDF zip" in the share dialog of two documents zips one PDF per document, of its pages. */
    @Test
    public void sharesDocumentsAsAZipOfPdfs() throws Exception {
        String red = doc("Red", android.graphics.Color.RED);
        String green = doc("Green", android.graphics.Color.GREEN);
        // Red has two pages, the first of them edited
        FileUtils.copyFile(photo("edit.jpg", android.graphics.Color.BLUE).getPath(), FileUtils.getImagePath("Red.jpg") + "_edit");
        FileUtils.copyFile(photo("second.jpg", android.graphics.Color.BLUE).getPath(), FileUtils.getImagePath("second.jpg"));
        JSONObject json = new JSONObject(FileUtils.readFileText(red));
        FileUtils.writeFile(red, json.put("img", json.getJSONArray("img").put("second.jpg")).toString());
        DocListActivity list = docList(member());
        shareDialog(list, red, green).findViewById(id.jf).performClick();
        java.util.Map<String, Integer> expected = new java.util.HashMap<>();
        // Here the entry names carry no folder, since both documents are at the top level.
        expected.put("Red.pdf", 2);
        expected.put("Green.pdf", 1);
        assertEquals(expected, sharedZipPdfPages());
    }

    /**
     * The daily counters (BaseActivity.todayKey, "name_yyyyMMdd"): a non-member's OCR batch counts one use for today;
     * at AppConfig.vipBatchCount the day's next batch is refused with the member dialog; yesterday's full count
     * does not hold today back.
     */
    @Test
    public void countsTodaysBatchesAndRefusesPastTheLimit() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        // Today's counter key is "more_" followed by the date as yyyyMMdd.
        String today = "more_" + day.format(new java.util.Date());
        int limit = AppConfig.vipBatchCount;
        // Yesterday's counter is set at the limit and today's one below it, so only one more batch
        // fits today, and yesterday must not count.
        SettingsStore.saveInt(context, limit, "more_" + day.format(new java.util.Date(System.currentTimeMillis() - 86_400_000L)));
        SettingsStore.saveInt(context, limit - 1, today);
        TextToolsTest.printedPage("count1", "COUNT");
        org.robolectric.android.controller.ActivityController<ImageToTextActivity> first = Robolectric.buildActivity(ImageToTextActivity.class);
        // The document is given to the activity before setup, so it starts with that page to
        // recognise.
        TextToolsTest.document(first.get(), "countdoc", "count1");
        ImageToTextActivity ocr = first.setup().get();
        ocr.findViewById(id.image_to_text_start).performClick();
        // Being busy right after start shows the batch was accepted.
        assertTrue(ocr.busy);
        TextToolsTest.waitFor(ocr::isFinishing);
        // Today's count goes from limit - 1 to the limit once the batch finishes.
        assertEquals(limit, SettingsStore.getInt(context, today));
        ImageToTextActivity again = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        again.findViewById(id.image_to_text_start).performClick();
        // The next batch is refused: the activity stays idle, a dialog is shown, and today's count
        // does not move past the limit.
        assertFalse(again.busy);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(limit, SettingsStore.getInt(context, today));
    }
}
