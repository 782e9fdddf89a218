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

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubApi;

import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;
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

    /** Job 82: About's user agreement opens the web view on the agreement's URL under its title. */
    @Test
    public void aboutOpensTheAgreementInTheWebView() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.onClickXieyi(null);
        Intent next = org.robolectric.Shadows.shadowOf(about).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(web.getString(com.me.maccount.R.string.my_xieyi),
                ((TextView) web.findViewById(com.me.maccount.R.id.text_title)).getText().toString());
        assertEquals(PubApi.XIEYI, org.robolectric.Shadows.shadowOf((WebView) web.findViewById(com.me.maccount.R.id.webView)).getLastLoadedUrl());
    }
}
