package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.channel.activity.LibBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.channel2.AppConfig;
import app.config.AdIds;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ad placements: the ad SDK's stand-in serves no ad, and each caller's no-ad path runs. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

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
        AdIds.clearAdIds();
        HostShadows.releaseProcessSingletons();
    }

    /**
     * Job 90, screens: with ad slots set (as loadAdIds sets them for an advertising package), the interstitial and the
     * feed show nothing, and the reward video offered by the VIP dialog fails to load, says so and adds no recognitions.
     */
    @Test
    public void noAdIsShownAndAMissingRewardGrantsNothing() {
        AdIds.exitAdId = "slot";
        LibBaseActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        screen.CN_initAndLoadNewChaAd("slot", true);
        FrameLayout feed = new FrameLayout(screen);
        screen.CN_loadTTNativeAd(feed, "slot", 300, screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, feed.getChildCount());

        int recognitions = AppConfig.vipTextType;
        boolean[] failed = {false};
        screen.gotoVip(1, new LibBaseActivity.ToggleCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        });
        assertTrue(failed[0]);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no ad", ShadowToast.getTextOfLatestToast());
        assertEquals(recognitions, AppConfig.vipTextType);
    }

    /** Job 90, exit: back on the main screen shows the exit popup with an empty ad space; "stay" keeps, "exit" closes. */
    @Test
    public void exitPopupWithoutAnAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed(); // closes the first-start guide
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View content = popup.getContentView();
        assertEquals(0, ((ViewGroup) content.findViewById(R.id.native_ad_container)).getChildCount());
        content.findViewById(R.id.lq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lg).performClick();
        assertTrue(main.isFinishing());
    }
}
