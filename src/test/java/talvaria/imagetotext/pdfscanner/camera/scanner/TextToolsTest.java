/*
 * Robolectric tests that drive the app's text screens end to end: printed lines are drawn into
 * bitmaps and saved as document images, a document JSON listing them is written and registered as
 * the one to open, then the activities are built, clicked and their results read back.
 * StandInServer is started once for the class, and each test installs a crash handler whose
 * recorded error fails the test in release. Background work is awaited with waitFor, which idles
 * the main looper between sleeps so posted callbacks run.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.document.FileUtils;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 49-61: text recognition, conversion, translation, the learning tools and the AI assistant. */
@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {

    @BeforeClass
    public static void server() {
        // Started once before any test; the "[zh]" prefixes expected by the translation test come
        // from this server's answers.
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
        // Re-initialised per test with that test's application, so the paths used by printedPage
        // and document resolve against it.
        FileUtils.init(RuntimeEnvironment.getApplication());
        // a crash on a worker thread is printed and fails the test instead of ending the JVM
        document.CrashHandler.defaultHandler = (thread, error) -> {
            error.printStackTrace();
            // Only records the error; release reads it on the test thread once the test body has
            // ended.
            crash = error;
        };
    }

    /**
     * Volatile because worker threads write it and the test thread reads it; null means no crash
     * was seen.
     */
    static volatile Throwable crash;

    @After
    public void release() {
        // A crash on any worker thread during the test fails it here, before the process
        // singletons are released.
        assertEquals(null, crash);
        HostShadows.releaseProcessSingletons();
    }

    /** A page image with the given printed lines, saved in the document image folder under name. */
    static void printedPage(String name, String... lines) {
        // Each line gets 140 px of height plus an 80 px margin, so two lines give a 1200 x 360
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(1200, 140 * lines.length + 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        paint.setTypeface(Typeface.SANS_SERIF);
        for (int i = 0; i < lines.length; i++) {
            // Baselines sit at y 130, 270, 410 and so on, 40 px from the left edge.
            canvas.drawText(lines[i], 40, 130 + 140 * i, paint);
        }
        // Saved at quality 95 under name, the same name the document's "img" array lists.
        FileUtils.saveBitmap(bitmap, FileUtils.getDocImagePath(name), 95);
    }

    /** A document holding the given pages, opened as the app opens one ("open_list_path"). */
    static String document(android.content.Context context, String id, String... pages) throws Exception {
        JSONObject json = new JSONObject().put("name", id).put("img", new org.json.JSONArray(java.util.Arrays.asList(pages)));
        String path = FileUtils.getListPath(id);
        FileUtils.writeJson(path, json);
        // Must be set before the activity's setup, since the screen picks its document from this
        // parameter when it is created.
        MainActivity.getAppParams(context).put("open_list_path", path);
        return path;
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 100 ms, about 30 seconds; on timeout it returns quietly and the
        // caller's assertions report the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void ocrOfSeveralPagesShowsTheirTextAndKeepsItInTheDocument() throws Exception {
        printedPage("p1", "HELLO SCANNER");
        printedPage("p2", "SECOND PAGE");
        org.robolectric.android.controller.ActivityController<ImageToTextActivity> controller =
                Robolectric.buildActivity(ImageToTextActivity.class);
        // Written after buildActivity but before setup, using the not-yet-created activity only as
        // a context.
        String doc = document(controller.get(), "ocrdoc", "p1", "p2");
        ImageToTextActivity ocr = controller.setup().get();
        ocr.findViewById(com.document.cam.scanner.imagetotext.R.id.image_to_text_start).performClick();
        ImageToTextActivity screen = ocr;
        // The OCR screen finishes itself once recognition is done and the next screen is started.
        waitFor(() -> screen.isFinishing());
        Intent next = shadowOf(ocr).getNextStartedActivity();
        assertEquals(TextViewActivity.class.getName(), next.getComponent().getClassName());
        // Recognised text is kept in the document's "text" object, one entry per page under
        // FileUtils.getImageKey of its name.
        JSONObject text = new JSONObject(FileUtils.readText(doc)).getJSONObject("text");
        assertTrue(text.toString(), text.getString(FileUtils.getImageKey("p1")).contains("HELLO SCANNER"));
        assertTrue(text.toString(), text.getString(FileUtils.getImageKey("p2")).contains("SECOND PAGE"));

        TextViewActivity view = Robolectric.buildActivity(TextViewActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText shown = view.findViewById(com.document.cam.scanner.imagetotext.R.id.aaw);
        assertTrue(shown.getText().toString(), shown.getText().toString().contains("HELLO SCANNER"));
    }

    /** Job 49, one page: the tools tab's OCR hands one page to ImageClipBlackActivity; recognising it shows its text. */
    @Test
    public void ocrOfOnePageShowsItsText() throws Exception {
        printedPage("o1", "ONE PAGE");
        org.robolectric.android.controller.ActivityController<ImageClipBlackActivity> c = Robolectric.buildActivity(ImageClipBlackActivity.class);
        // Overwrites the document file just written with a one-page list of type 1 carrying no
        // name.
        FileUtils.writeText(document(c.get(), "ocrone", "o1"), "{\"type\":1,\"img\":[\"o1\"]}");
        ImageClipBlackActivity clip = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clip.findViewById(com.document.cam.scanner.imagetotext.R.id.jn).performClick();
        Intent next = CaptureCropTest.started(clip, TextViewActivity.class);
        TextViewActivity view = Robolectric.buildActivity(TextViewActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText shown = view.findViewById(com.document.cam.scanner.imagetotext.R.id.aaw);
        assertTrue(shown.getText().toString(), shown.getText().toString().contains("ONE PAGE"));
        // a tap on the line where the page shows it (image x 300, y 100 of 1200) unticks it, and its text leaves the box
        android.view.View page = view.findViewById(com.document.cam.scanner.imagetotext.R.id.oq);
        // k maps image pixels to view pixels: a 1200 px page drawn 600 px wide gives k = 0.5, so
        // the tap lands at (150, 50); y 100 is just above the 130 px baseline of the single
        // printed line.
        float k = page.getMeasuredWidth() / 1200f;
        SignAnnotTest.stroke(page, 300 * k, 100 * k);
        assertTrue(shown.getText().toString(), !shown.getText().toString().contains("ONE PAGE"));
        // a straight stroke along the line ticks it again
        SignAnnotTest.stroke(page, 100 * k, 100 * k, 300 * k, 100 * k, 500 * k, 100 * k);
        assertTrue(shown.getText().toString(), shown.getText().toString().contains("ONE PAGE"));
    }

    @Test
    public void translatingTextShowsEachLineTranslated() throws Exception {
        org.robolectric.android.controller.ActivityController<TextTransActivity> controller = Robolectric.buildActivity(
                TextTransActivity.class, new Intent().putExtra("auto", true));
        // Set before setup so the screen finds the source text when it starts; the "auto" extra is
        // set on the intent before creation.
        MainActivity.getAppParams(controller.get()).put("text_trans_original", "good morning\nsee you");
        TextTransActivity trans = controller.setup().get();
        EditText result = trans.findViewById(com.document.cam.scanner.imagetotext.R.id.v5);
        // translating turns false once the results for both lines are in the box.
        waitFor(() -> !trans.translating);
        // the stand-in marks each line with the target language
        assertEquals("[zh] good morning\n[zh] see you\n", result.getText().toString());
    }

    @Test
    public void aiAssistantListsTheServedScenesByCategory() throws Exception {
        talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiTabActivity ai =
                Robolectric.buildActivity(talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiTabActivity.class).setup().get();
        com.google.android.material.tabs.TabLayout tabs = ai.findViewById(com.document.cam.scanner.imagetotext.R.id.a9w);
        androidx.recyclerview.widget.RecyclerView list = ai.findViewById(com.me.maccount.R.id.rec);
        // Tabs arrive from the server asynchronously, so the test waits for the first one.
        waitFor(() -> tabs.getTabCount() > 0);
        assertTrue(tabs.getTabCount() > 0);
        // one header per category plus its scenes
        assertTrue(list.getAdapter().getItemCount() > tabs.getTabCount());
        // Tapping this view must open the chat screen.
        ai.findViewById(com.document.cam.scanner.imagetotext.R.id.za).performClick();
        assertEquals(talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiChatActivity.class.getName(),
                shadowOf(ai).getNextStartedActivity().getComponent().getClassName());
    }
}
