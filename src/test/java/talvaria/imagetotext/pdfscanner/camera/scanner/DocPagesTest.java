package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.itextpdf.text.pdf.PdfReader;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.lang.reflect.Proxy;

import app.dialog.ListPopupDialog;
import app.document.FileUtils;
import com.obmeren.publicklib.dialog.DialogCheck;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogPdfSize;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;

import static com.document.cam.scanner.imagetotext.R.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A document's pages: the page list, preview, batch edit, share and print. */
@RunWith(RobolectricTestRunner.class)
public class DocPagesTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
        UserResultData.userData = null;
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

    /** Makes a phone user paid on the stand-in (tests only) and logs in again, so the app caches the VIP state. */
    static void vip() throws Exception {
        AccountTest.phoneLogin("13900007777");
        StandInServer.setVip(String.valueOf(UserResultData.getUserId(RuntimeEnvironment.getApplication())), true);
        AccountTest.phoneLogin("13900007777");
        assertTrue(UserResultData.isVip(RuntimeEnvironment.getApplication()));
    }

    /** The file a shared content URI stands for, read through the app's provider. */
    static byte[] shared(Intent chooser) throws Exception {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** Job 21: share, form PDF, normal size: the chooser offers a PDF of the document's two pages. */
    @Test
    public void sharesTheDocumentAsPdf() throws Exception {
        vip();
        doc("Shared", Color.RED, Color.BLUE);
        ImageListOne one = Robolectric.buildActivity(ImageListOne.class).setup().get();
        one.findViewById(id.jb).performClick();
        ShadowDialog.getLatestDialog().findViewById(id.je).performClick();
        Intent next = CaptureCropTest.started(one, PDFPreviewRecycleActivity.class);
        PDFPreviewRecycleActivity preview = Robolectric.buildActivity(PDFPreviewRecycleActivity.class, next).setup().get();
        preview.findViewById(id.jb).performClick();
        DialogPdfSize size = CaptureCropTest.await(() -> ShadowDialog.getLatestDialog() instanceof DialogPdfSize
                ? (DialogPdfSize) ShadowDialog.getLatestDialog() : null);
        size.firstCheck.setChecked(true);
        size.findViewById(com.me.maccount.R.id.btn_ok).performClick();
        Intent chooser = CaptureCropTest.await(() -> shadowOf(preview).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        PdfReader reader = new PdfReader(shared(chooser));
        assertEquals(2, reader.getNumberOfPages());
    }

    /** Job 21: without VIP, select mode with no page picked, share: the share dialog opens on no pages, its VIP hint shown. */
    @Test
    public void shareDialogOpensWithNothingPicked() throws Exception {
        doc("Plain", Color.RED, Color.BLUE);
        ImageListOne one = Robolectric.buildActivity(ImageListOne.class).setup().get();
        one.findViewById(id.j9).performClick();
        one.findViewById(id.a7d).performClick();
        DialogShare share = (DialogShare) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(0, share.container.getChildCount());
        assertEquals(View.VISIBLE, share.findViewById(id.a0g).getVisibility());
    }

    /** Job 36: menu, batch edit, confirm; all pages turned right and saved: each page's edited copy is turned. */
    @Test
    public void batchEditTurnsEveryPage() throws Exception {
        String path = doc("Batch", Color.RED, Color.GREEN);
        ImageListOne one = Robolectric.buildActivity(ImageListOne.class).setup().get();
        one.findViewById(id.hr).performClick();
        ((ListPopupDialog) ShadowDialog.getLatestDialog()).listener.onSelect(7);
        ((DialogCheck) ShadowDialog.getLatestDialog()).listener.onDone();
        Intent next = CaptureCropTest.started(one, BatchEditActivity.class);
        BatchEditActivity edit = Robolectric.buildActivity(BatchEditActivity.class, next).setup().get();
        edit.findViewById(id.j_).performClick();
        edit.findViewById(id.a6r).performClick();
        edit.findViewById(id.j4).performClick();
        CaptureCropTest.await(() -> edit.isFinishing() ? true : null);
        for (int i = 0; i < 2; i++) {
            Bitmap page = BitmapFactory.decodeFile(FileUtils.resolveImagePath("Batch" + i) + "_edit");
            assertEquals(300, page.getWidth());
            assertEquals(200, page.getHeight());
        }
    }

    /** Job 22: menu, print: the adapter handed to the PrintManager writes the document's PDF, both pages, to the print output. */
    @Test
    public void printsTheDocument() throws Exception {
        vip();
        doc("Printed", Color.RED, Color.BLUE);
        ImageListOne one = Robolectric.buildActivity(ImageListOne.class).setup().get();
        // the host has no print service and builds the PrintManager on the application: it gets the
        // activity, as on a device, and a service that keeps the adapter it is handed
        Object[] adapter = new Object[1];
        Class<?> service = Class.forName("android.print.IPrintManager");
        ReflectionHelpers.setField(one.getSystemService("print"), "mContext", one);
        ReflectionHelpers.setField(one.getSystemService("print"), "mService", Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service}, (proxy, method, args) -> {
                    if (method.getName().equals("print")) {
                        adapter[0] = ReflectionHelpers.getField(args[1], "mDocumentAdapter");
                    }
                    return null;
                }));
        one.findViewById(id.hr).performClick();
        ((ListPopupDialog) ShadowDialog.getLatestDialog()).listener.onSelect(4);
        PrintDocumentAdapter print = (PrintDocumentAdapter) CaptureCropTest.await(() -> adapter[0]);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "printer.pdf");
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
        print.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
        });
        fd.close();
        assertEquals(2, new PdfReader(out.getPath()).getNumberOfPages());
    }

    /** Job 35: a tapped page of the list opens the page preview on it: counter 2/2, the page's picture shown. */
    @Test
    public void previewsTheTappedPage() throws Exception {
        doc("Preview", Color.RED, Color.BLUE);
        ImageListOne one = Robolectric.buildActivity(ImageListOne.class).setup().get();
        one.zoomRecyclerView.measure(1000, 2000);
        one.zoomRecyclerView.layout(0, 0, 1000, 2000);
        one.zoomRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = CaptureCropTest.started(one, ImageListTwo.class);
        ImageListTwo two = Robolectric.buildActivity(ImageListTwo.class, next).setup().get();
        assertEquals("2/2", ((TextView) two.findViewById(id.aa_)).getText().toString());
        android.view.View page = two.viewPager.findViewWithTag(1);
        Bitmap shown = ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
        int pixel = shown.getPixel(100, 150);
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 15);
    }

    /** The preview turns the shown page of a saved document: its cropped picture is turned into the edited copy. */
    @Test
    public void previewTurnsThePage() throws Exception {
        doc("Turn", Color.RED);
        FileUtils.copyFile(FileUtils.resolveImagePath("Turn0"), FileUtils.resolveImagePath("Turn0") + "_crop");
        ImageListTwo two = Robolectric.buildActivity(ImageListTwo.class).setup().get();
        two.findViewById(id.j2).performClick();
        File edit = new File(FileUtils.resolveImagePath("Turn0") + "_edit");
        // the edited copy is written on a worker thread: wait until it reads back whole
        CaptureCropTest.await(() -> BitmapFactory.decodeFile(edit.getPath()) != null ? true : null);
        assertEquals(300, BitmapFactory.decodeFile(edit.getPath()).getWidth());
    }

    /** Sort, move to: the first two pages moved to the last position: the third page comes first. */
    @Test
    public void movesSelectedPagesToTheLastPosition() throws Exception {
        String path = doc("Move", Color.RED, Color.GREEN, Color.BLUE);
        ImageListOne one = Robolectric.buildActivity(ImageListOne.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        one.onDragStart(0);
        one.gridAdapter.imageList.get(1).isSelect = true;
        ImageListOne.showMoveToDialog(one, true);
        ((DialogInputMore) ShadowDialog.getLatestDialog()).callback.onInputsConfirmed(new java.util.ArrayList<>(java.util.Arrays.asList("3")));
        String moved = "[\"Move2\",\"Move0\",\"Move1\"]";
        assertEquals(moved, CaptureCropTest.await(() -> {
            try {
                return moved.equals(pages(path).toString()) ? pages(path).toString() : null;
            } catch (Exception e) {
                return null;
            }
        }));
    }

    /** Page preview, edit again: the shown page's filter is reset; the other page keeps its own. */
    @Test
    public void resettingAPageKeepsTheOtherPagesFilters() throws Exception {
        String path = doc("Reset", Color.RED, Color.BLUE);
        FileUtils.writeFile(path, new JSONObject(FileUtils.readFile(path)).put("filter", new JSONObject().put("Reset0", 2).put("Reset1", 3)).toString());
        ImageListTwo two = Robolectric.buildActivity(ImageListTwo.class).setup().get();
        two.findViewById(id.g8).performClick();
        ((DialogCheck) ShadowDialog.getLatestDialog()).listener.onDone();
        JSONObject filter = new JSONObject(FileUtils.readFile(path)).getJSONObject("filter");
        assertEquals(-1, filter.getInt("Reset0"));
        assertEquals(3, filter.getInt("Reset1"));
    }
}
