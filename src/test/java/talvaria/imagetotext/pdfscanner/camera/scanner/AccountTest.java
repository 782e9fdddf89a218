package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Looper;

import com.obmeren.publicklib.model.UserResultData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs (issue 13) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.ShadowSdkSandboxActivityAuthority.class)
public class AccountTest {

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

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Job 65: MainActivity logs the device in by its UUID; the user is not VIP. */
    @Test
    public void mainLogsInSilentlyByUuid() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserResultData.isLogin(main));
        assertTrue(UserResultData.getUserId(main) > 0);
        assertFalse(UserResultData.getToken(main).isEmpty());
        assertTrue(UserResultData.isLoginByUUID());
        assertFalse(UserResultData.isVip(main));
    }
}
