package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.model.UserResultData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.channel2.AppConfig;
import app.document.SpUtils;
import document.CrashHandler;
import stubs.server.Accounts;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHeadImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.AccountTest.await;

/** Rating, crash reports, event reports, device id and the guide overlay, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Job 84: the 8th launch asks for a rating; no star keeps the dialog open, three stars thank and end the asking. */
    @Test
    public void eighthLaunchAsksForARating() {
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putInt2(8, "review_count");
        main();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());

        SimpleRatingBar bar = dialog.findViewById(com.document.cam.scanner.imagetotext.R.id.a59);
        bar.layout(0, 0, 500, 100);
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 50, 0));
        assertEquals(3f, bar.getRating(), 0f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(com.me.maccount.R.string.thank_star), ShadowToast.getTextOfLatestToast());
        assertTrue(SpUtils.getInstance(app).getBoolean("review_finish", false));
    }

    /** Job 86: the handler that the application installs writes a crash log, then hands the crash on. */
    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler.UncaughtHandler);
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler system = CrashHandler.defaultHandler;
        CrashHandler.defaultHandler = (thread, e) -> handedOn.add(e); // the system's handler, in the test
        try {
            IllegalStateException crash = new IllegalStateException("page list broke");
            installed.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn.get(0));
        } finally {
            CrashHandler.defaultHandler = system;
        }
        File[] logs = new File(app.getExternalFilesDir(null), "crash").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log.contains("package: " + app.getPackageName()));
        assertTrue(log.contains("java.lang.IllegalStateException: page list broke"));
    }

    private static boolean kept(String what, String... parts) {
        for (String entry : Accounts.kept(what)) {
            boolean all = true;
            for (String part : parts) {
                all &= entry.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Jobs 87 and 88: the start of MainActivity reports its event with the device's id, and the UUID login binds
     * the device (id, brand, model) to the member; the id stays the same on the next call.
     */
    @Test
    public void startReportsTheEventAndBindsTheDevice() throws InterruptedException {
        MainActivity main = main();
        String uuid = UUIDUtil.getUUID(main);
        await(() -> kept("events", "\"event\":\"start_mainactivity\"", uuid));
        await(() -> UserResultData.isLogin(main));
        await(() -> kept("devices", "\"androidid\":\"" + UUIDUtil.getAndroidId(main) + "\"", "\"model\""));
        assertEquals(uuid, UUIDUtil.getUUID(main));
    }

    private static View overlay(android.app.Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last.getClass().getName().startsWith("com.binioter.guideview") ? last : null;
    }

    /** Job 89: the camera guide covers the first start; back closes it and then works again; it is not shown again. */
    @Test
    public void cameraGuideShowsOnceAndBackClosesIt() {
        MainActivity main = main();
        assertNotNull(overlay(main));
        main.onBackPressed();
        assertNull(overlay(main));
        assertNull(main.guideView);

        MainActivity again = main();
        assertNull(overlay(again));
        assertNull(again.guideView);
    }

    /** Job 89: the page list's guide over the first page shows its OK button, which closes it and saves that it was seen. */
    @Test
    public void pageListGuideClosesOnItsOkButton() throws Exception {
        DocPagesTest.doc("Guided", android.graphics.Color.RED);
        ImageListOne one = Robolectric.buildActivity(ImageListOne.class).setup().get();
        one.recyclerView.measure(1000, 4000); // the grid's first page laid out, as on a phone's screen
        one.recyclerView.layout(0, 0, 1000, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(overlay(one));
        overlay(one).findViewById(com.renriren.R.id.tv_ok).performClick();
        assertNull(overlay(one));
        assertTrue(one.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getBoolean("_guide_list_one_", false));
    }

    /** Job 85: a newer release on the update server is offered at start; "update now" downloads it and opens the installer. */
    @Test
    public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        byte[] apk = "a newer release".getBytes("UTF-8");
        StandInServer.publishUpdate(2, "2.0", apk);
        try {
            MainActivity main = main();
            await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            android.app.Application app = RuntimeEnvironment.getApplication();
            boolean[] installer = {false};
            await(() -> {
                for (android.content.Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    installer[0] |= "application/vnd.android.package-archive".equals(next.getType());
                }
                return installer[0];
            });
            File downloaded = new File(new File(main.getExternalCacheDir(), "update"), main.getPackageName() + "_2.apk");
            assertEquals("a newer release", new String(Files.readAllBytes(downloaded.toPath()), "UTF-8"));
        } finally {
            StandInServer.publishUpdate(0, null, null);
        }
    }

    /**
     * Job 83: without WeChat, customer service and invoice each show the official-account dialog with their own
     * instructions and copy the account's name for the search.
     */
    @Test
    public void customerServiceAndInvoiceCopyTheOfficialAccount() throws InterruptedException {
        MyActivity my = AccountTest.myTab();
        my.findViewById(com.document.cam.scanner.imagetotext.R.id.hb).performClick();
        DialogHeadImage service = (DialogHeadImage) ShadowDialog.getLatestDialog();
        assertTrue(service.contentView.getText().toString().contains("咨询客服"));
        android.content.ClipboardManager clipboard = my.getSystemService(android.content.ClipboardManager.class);
        assertEquals(AppConfig.repayTitle, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        my.findViewById(com.document.cam.scanner.imagetotext.R.id.ge).performClick();
        DialogHeadImage invoice = (DialogHeadImage) ShadowDialog.getLatestDialog();
        assertTrue(invoice.contentView.getText().toString().contains("开发票"));
    }
}
