package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiTabActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity, started directly (behind SplashActivity's signature check): the V1 tabs that PackageInfoUtils
 * selects by default, the AI assistant's among them (job 61), each opened from the tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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

    /** The screen shown in the tab host: the innermost current child activity. */
    private static Class<?> shown(ActivityGroup group) {
        Activity current = group.getLocalActivityManager().getCurrentActivity();
        while (current instanceof ActivityGroup && ((ActivityGroup) current).getLocalActivityManager().getCurrentActivity() != null) {
            current = ((ActivityGroup) current).getLocalActivityManager().getCurrentActivity();
        }
        return current.getClass();
    }

    @Test
    public void showsTheV1TabsAndSwitchesBetweenThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DocListActivity.class, shown(main));
        main.tabViews[1].performClick();
        assertEquals(AppsActivity.class, shown(main));
        assertEquals(android.view.View.VISIBLE, main.tabViews[2].getVisibility());
        main.tabViews[2].performClick();
        assertEquals(AiTabActivity.class, shown(main));
        main.tabViews[3].performClick();
        assertEquals(HtmlListActivity.class, shown(main));
        main.tabViews[4].performClick();
        assertEquals(MyActivity.class, shown(main));
        main.tabViews[0].performClick();
        assertEquals(DocListActivity.class, shown(main));
    }
}
