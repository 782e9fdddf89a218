package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.download.DownloadModel;
import app.download.info.DownloadInfo;
import app.download.install.InstallLauncher;
import app.download.model.DownloadEventListener;
import app.download.model.DownloadTask;
import app.download.model.TaskStateFlags;
import app.download2.DownloadLauncher;
import app.download2.DownloadManager;
import app.download2.DownloadManager2;
import app.download2.DownloadScheduler;
import autoinstall.InstallTask;
import stubs.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download and install of an advertised app (job 91), against a file the stand-in server serves. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /** Records the download events in the order the task reports them. */
    static final class Events implements DownloadEventListener {
        /**
         * Names in arrival order; await only checks presence, so repeated or reordered events do
         * not fail it.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onDownloadFinished(DownloadInfo info) {
            seen.add("finished");
        }

        @Override
        public void onInstalled(DownloadInfo info) {
            seen.add("installed");
        }

        @Override
        public void onDownloadFailed(DownloadInfo info) {
            seen.add("failed");
        }

        @Override
        public void onDownloadPaused(DownloadInfo info, int status) {
            seen.add("paused");
        }

        @Override
        public void onDownloadStart(@NonNull DownloadTask task, @Nullable TaskStateFlags flags) {
            seen.add("start");
        }

        /**
         * Progress reports are not recorded, so seen holds only state changes.
         */
        @Override
        public void onDownloadActive(DownloadInfo info, int progress) {
        }

        @Override
        public void release() {
            seen.add("released");
        }

        void await(String event) throws InterruptedException {
            // A 20-second wall-clock deadline; each pass idles the main looper so callbacks posted
            // there run, then sleeps 20 ms to let download threads advance.
            long end = System.currentTimeMillis() + 20000;
            while (!seen.contains(event) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The message includes seen, so a timeout shows which events arrived instead.
            assertTrue(event + " in " + seen, seen.contains(event));
        }
    }

    private static byte[] apk(String name) throws Exception {
        // 300 * 1024 = 307200 bytes; the paused test needs the part file to be shorter than this
        // when the pause lands.
        byte[] data = new byte[300 * 1024];
        // Seeding with name.hashCode() gives each test name the same bytes every run and different
        // names different contents.
        new Random(name.hashCode()).nextBytes(data);
        // 'P' 'K' is the ZIP signature that apk files begin with.
        data[0] = 'P';
        data[1] = 'K';
        return data;
    }

    /** The ad's download model as the SDK stores it, started the way the landing page starts it (no dialog). */
    private static app.download.task.DownloadTask launch(String url, Events events) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject json = new JSONObject().put("mId", 7).put("mDownloadUrl", url)
                .put("mPackageName", "com.example.adapp").put("mAppName", "adapp.apk");
        DownloadTask task = DownloadModel.fromJson(json).getDownloadInfo();
        DownloadScheduler scheduler = new DownloadScheduler(DownloadManager.getInstance(app));
        // The same Events object is both the listener and, by its hashCode, the int argument; the
        // remaining arguments are left null.
        new DownloadLauncher(scheduler, app, null, true, task, null, null, events, events.hashCode(), null).start();
        // The task is found by URL, so a second launch of the same URL can be checked for
        // returning this same object.
        app.download.task.DownloadTask running = DownloadManager2.getInstance().getTask(url);
        assertNotNull(running);
        return running;
    }

    /** Job 91: the ad's apk is downloaded whole into the app's files and the installer is opened on it. */
    @Test
    public void adAppIsDownloadedAndInstallerOpens() throws Exception {
        byte[] apk = apk("whole");
        Events events = new Events();
        app.download.task.DownloadTask task = launch(StandInServer.publishFile("adapp.apk", apk), events);
        events.await("finished");
        Application app = RuntimeEnvironment.getApplication();
        File file = task.getTargetFile();
        // The download must land under the app's external files directory.
        assertTrue(file.getPath().startsWith(app.getExternalFilesDir(null).getPath()));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // run() is called directly, so the result and the started activity can be checked at once.
        InstallTask install = new InstallTask(app, task.downloader, InstallLauncher.MODE_DIRECT);
        install.run();
        assertEquals(InstallLauncher.RESULT_STARTED, install.result);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(InstallLauncher.APK_MIME, intent.getType());
    }

    /** A paused download keeps its part and continues from it (Range); delete removes the file. */
    @Test
    public void pausedDownloadResumesAndDeleteRemovesIt() throws Exception {
        byte[] apk = apk("paused");
        Events events = new Events();
        String url = StandInServer.publishFile("paused.apk", apk);
        app.download.task.DownloadTask task = launch(url, events);
        // Paused right after launch, so part of the 307200 bytes is already written and part is
        // not.
        task.pause();
        events.await("paused");
        // The unfinished download sits beside the target path with a ".tmp" suffix.
        File part = new File(task.getTargetFile() + ".tmp");
        assertTrue(part.length() > 0 && part.length() < apk.length);

        // Resumes from the part file; the byte-for-byte comparison below only passes if the rest
        // is appended in the right place.
        task.handlePauseAction(0, 1);
        events.await("finished");
        assertArrayEquals(apk, Files.readAllBytes(task.getTargetFile().toPath()));

        // Deleting reports "released" and removes the finished file.
        task.delete();
        events.await("released");
        assertFalse(task.getTargetFile().exists());
    }

    /** A download whose file is not there yet fails; launching the same ad again retries it on the same task. */
    @Test
    public void failedDownloadIsRetriedWhenLaunchedAgain() throws Exception {
        Events events = new Events();
        // Built by hand and not yet published, so the server has no such file and the first
        // download fails.
        String url = StandInServer.baseUrl() + "/files/later.apk";
        app.download.task.DownloadTask task = launch(url, events);
        events.await("failed");

        byte[] apk = apk("later");
        StandInServer.publishFile("later.apk", apk);
        // Relaunching the same URL after publishing must hand back the failed task, not a new one.
        assertSame(task, launch(url, events));
        events.await("finished");
        assertArrayEquals(apk, Files.readAllBytes(task.getTargetFile().toPath()));
    }
}
