/*
 * Checks four settings screens under Robolectric. Each test builds its activities in turn from the
 * Intents the previous one recorded. Results are read from views, toasts, a shadow WebView or
 * DocSyncManager's static fields. The StandInServer starts once for the class, the activity thread
 * is prepared before each test, and process singletons are released after each one.
 */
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

import app.document.FileCheckUtils;
import cloud.dalvetec.DocSyncManager;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MoreSettingsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SyncSettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.AccountTest.await;

/** Settings, sync, feedback, messages, about. */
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
        // The button found by R.id.ft starts checked; one click turns it off and shows the toast
        // text below.
        assertTrue(service.isChecked());
        service.performClick();
        assertEquals("个性化服务已关闭", ShadowToast.getTextOfLatestToast());
        // A second, separate instance must read the button unchecked, so the value was stored and
        // not just held by the first view.
        MoreSettingsActivity again = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.ft)).isChecked());
    }

    /** Job 79: after "sync now" the "my" tab shows when the documents were last synced. */
    @Test
    public void myTabShowsTheLastSyncTime() throws InterruptedException {
        AccountTest.phoneLogin("13900007902");
        // Taken before any click, so the wait below only ends on a newer sync.
        long before = DocSyncManager.lastSyncTime;
        SyncSettingsActivity sync = Robolectric.buildActivity(SyncSettingsActivity.class).setup().get();
        sync.syncSwitch.performClick();
        sync.autoSyncSwitch.performClick();
        sync.findViewById(R.id.jt).performClick();
        await(() -> DocSyncManager.lastSyncTime > before);
        MyActivity my = AccountTest.myTab();
        // The expected text is formatted from the same lastSyncTime with
        // FileCheckUtils.formatSyncTime, so the check does not depend on the format.
        assertEquals(FileCheckUtils.formatSyncTime(DocSyncManager.lastSyncTime), ((TextView) my.findViewById(R.id.aah)).getText().toString());
        // INSTANCE is static, so what it holds outlives this test unless cleared here.
        DocSyncManager.Holder.INSTANCE.syncBean = null; // the process-wide copy of this member's list
    }

    /** Job 82: About opens from the "my" tab; its user agreement row opens the web view on the agreement's URL under its title. */
    @Test
    public void aboutOpensTheAgreementInTheWebView() throws InterruptedException {
        MyActivity my = AccountTest.myTab();
        // The click on the "my" tab must start AboutActivity, which is built from that Intent.
        my.findViewById(R.id.e6).performClick();
        Intent opened = shadowOf(my).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
        about.findViewById(R.id.tv_xieyi).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(web.getString(com.me.maccount.R.string.my_xieyi),
                ((TextView) web.findViewById(com.me.maccount.R.id.text_title)).getText().toString());
        // The title must be the my_xieyi string, and the WebView's last loaded URL must be
        // PubApi.XIEYI.
        assertEquals(PubApi.XIEYI, shadowOf((WebView) web.findViewById(com.me.maccount.R.id.webView)).getLastLoadedUrl());
    }
}
