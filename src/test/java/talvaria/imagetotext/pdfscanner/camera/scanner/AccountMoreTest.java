package talvaria.imagetotext.pdfscanner.camera.scanner;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.document.FileUtils;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SyncSettingsActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvaria.imagetotext.pdfscanner.camera.scanner.AccountTest.await;

/** More account, sync, feedback and message jobs (issues 13 and 14) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreTest {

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

    /**
     * Job 79: "sync now" on the sync settings uploads a document's page to cloud storage and lists the document on
     * the server; on a device without it the next sync writes the document and downloads the page back.
     */
    @Test
    public void documentSyncsUpAndDownBack() throws Exception {
        AccountTest.phoneLogin("13900007901");
        byte[] page = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, 5};
        File pageFile = new File(FileUtils.getImagePath("sync-page.jpg"));
        Files.write(pageFile.toPath(), page);
        File docFile = new File(FileUtils.getDocSavePath("synced"));
        FileUtils.writeFile(docFile.getPath(), new JSONObject().put("id", "sync-doc-1").put("filePath", "synced")
                .put("title", "synced").put("type", 1).put("img", new JSONArray().put("sync-page.jpg")).toString());
        SyncSettingsActivity sync = Robolectric.buildActivity(SyncSettingsActivity.class).setup().get();
        sync.syncSwitch.performClick();
        sync.autoSyncSwitch.performClick();
        sync.findViewById(R.id.jt).performClick();
        await(() -> FileUtils.readFile(docFile.getPath()).contains("imgCloud\":[\"sync-page.jpg\"]"));
        String url = "https://scan-doc-sync-dev-APPID.cos.ap-shanghai.myqcloud.com/"
                + UserResultData.getUserId(sync) + "/sync-page.jpg";
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(page, in.readAllBytes());
        }
        assertTrue(pageFile.delete() && docFile.delete());
        sync.findViewById(R.id.jt).performClick();
        await(() -> pageFile.isFile() && docFile.isFile());
        await(() -> pageFile.length() == page.length);
        assertArrayEquals(page, Files.readAllBytes(pageFile.toPath()));
        assertEquals("sync-doc-1", new JSONObject(FileUtils.readFile(docFile.getPath())).getString("id"));
    }
}
