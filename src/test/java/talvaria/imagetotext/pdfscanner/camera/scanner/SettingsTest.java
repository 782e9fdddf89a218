package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.widget.CompoundButton;

import com.document.cam.scanner.imagetotext.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MoreSettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings, sync, feedback, messages, about (issue 14). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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

    /** Job 78: the personalised-service switch of MoreSettingsActivity is stored and shown again on the next visit. */
    @Test
    public void moreSettingsSwitchIsKept() {
        MoreSettingsActivity first = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        CompoundButton service = first.findViewById(R.id.ft);
        assertTrue(service.isChecked());
        service.performClick();
        assertEquals("个性化服务已关闭", ShadowToast.getTextOfLatestToast());
        MoreSettingsActivity again = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.ft)).isChecked());
    }
}
