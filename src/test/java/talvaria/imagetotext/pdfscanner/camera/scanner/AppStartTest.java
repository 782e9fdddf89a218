/*
 * Drives the launch path that the manifest declares, under Robolectric. Every test goes through
 * launch(), which checks the application class and the launcher component, creates SplashActivity
 * and expects the ArithmeticException from its signature check. The test then inspects or clicks
 * views of the half-created splash. Consent is read back through SpUtils under policy_agree. The
 * remote config comes from StandInServer, started once per class, and
 * HostShadows.releaseProcessSingletons runs after each test. The last test follows the first-open
 * chain by taking each started intent and building the next activity from it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.me.maccount.VipActivity3;

import app.channel2.AppConfig;
import app.document.SpUtils;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GuideActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the manifest declares it: ScannerApplication, then the launcher SplashActivity with its
 * consent panel and its signature check, which stays in force and stops every run here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /** Starts the launcher; the signature check throws after the consent panel is up. */
    private static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Fails early unless Robolectric built the manifest's ScannerApplication rather than a
        // plain Application.
        assertTrue(app instanceof ScannerApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch);
        try {
            // Only create() is run, not setup(). The check throws inside it, and controller.get()
            // afterwards returns the half-created instance whose consent views the tests read.
            controller.create();
            // fail() throws AssertionError, which the ArithmeticException catch below does not
            // swallow, so a create() that ends normally fails the test.
            fail("the signature check let an unsigned build through");
        } catch (ArithmeticException expected) {
            // the check as written: an unknown signature ends the start
        }
        return controller.get();
    }

    @Test
    public void firstLaunchShowsConsentAndTheSignatureCheckStopsTheRun() {
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(com.document.cam.scanner.imagetotext.R.id.splash_ppi).getVisibility());
        // false is also the default when nothing is stored, so this passes both when no value was
        // written and when false was written.
        assertFalse(SpUtils.getInstance(splash).getBoolean("policy_agree", false));
    }

    @Test
    public void agreeingSavesConsentAndLoadsTheRemoteConfig() throws InterruptedException {
        SplashActivity splash = launch();
        // Setting a value different from the server's 9 first means the assertion below can only
        // pass if the config load overwrote it.
        AppConfig.vipBatchCount = 3;
        splash.findViewById(com.document.cam.scanner.imagetotext.R.id.tv_start).performClick();
        assertTrue(SpUtils.getInstance(splash).getBoolean("policy_agree", false));
        // The test waits for the splash's adLoaded flag before reading the config value.
        AccountTest.await(() -> splash.adLoaded);
        // the stand-in server's config gives vip_batch_count 9
        assertEquals(9, AppConfig.vipBatchCount);
        assertEquals(View.GONE, splash.findViewById(com.document.cam.scanner.imagetotext.R.id.splash_ppi).getVisibility());
    }

    @Test
    public void decliningClosesTheSplashWithoutConsent() {
        SplashActivity splash = launch();
        splash.findViewById(com.document.cam.scanner.imagetotext.R.id.tv_end).performClick();
        // isFinishing is true once finish() has been called, even though Robolectric has not
        // destroyed the activity.
        assertTrue(splash.isFinishing());
        assertFalse(SpUtils.getInstance(splash).getBoolean("policy_agree", false));
    }

    /** Job 1: a first open goes from the splash to the guide; its button leads to the VIP screen, whose close opens main. */
    @Test
    public void firstOpenShowsTheGuideThenTheVipScreenThenMain() throws InterruptedException {
        SplashActivity splash = launch();
        splash.findViewById(com.document.cam.scanner.imagetotext.R.id.tv_start).performClick();
        // started() drops queued intents for other classes until one targets GuideActivity, so
        // intents started earlier by the splash do not get in the way.
        Intent guideIntent = CaptureCropTest.started(splash, GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        guide.findViewById(com.document.cam.scanner.imagetotext.R.id.i3).performClick();
        // The first-open flag defaults to true when it is absent, so false here shows that the
        // guide wrote it.
        assertFalse(SpUtils.getInstance(guide).getBoolean("_key_first_open", true));
        Intent vipIntent = CaptureCropTest.started(guide, VipActivity3.class);
        VipActivity3 vip = Robolectric.buildActivity(VipActivity3.class, vipIntent).setup().get();
        vip.findViewById(com.me.maccount.R.id.ic_close).performClick();
        Intent main = shadowOf(vip).getNextStartedActivity();
        // resolveActivity works for explicit and implicit intents alike, so the check holds
        // however the VIP screen's intent names MainActivity.
        assertEquals(MainActivity.class.getName(), main.resolveActivity(vip.getPackageManager()).getClassName());
        assertTrue(vip.isFinishing());
    }
}
