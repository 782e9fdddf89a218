/*
 * Robolectric tests that set the UI version in the application meta-data, build MainActivity, run
 * the main looper's pending work and then check the results for each version. They check which
 * screen each version opens in each tab, whether its home lists lay out rows at a phone's size,
 * and that tapping a tile starts the expected activity. The last test checks that a file list
 * returned through WXEntryActivity is downloaded and saved as a new document. setUiVersion must
 * run before MainActivity is built, because PackageInfoUtils reads the version then and caches it
 * in a static field. release clears that value after every test.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.document.cam.scanner.imagetotext.R;
import com.document.cam.scanner.imagetotext.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.document.FileUtils;
import app.document.PackageInfoUtils;
import app.document.PermissionConstants;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountSelectTypeActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home versions that PackageInfoUtils selects from the UI_VERSION meta-data, and files
 * imported from WeChat (job 4).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeVersionsTest {

    /**
     * Starts StandInServer once for the whole class; the last test publishes a JPEG to it and puts
     * the returned URL in the reply's file list.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        // Runs before each test, so it always comes before any activity is built.
        HostShadows.prepareActivityThread();
    }

    @After
    public void release() {
        // Removing the meta-data and the cached value here gives the next test an unset version,
        // whatever order the tests run in.
        setUiVersion(null);
        HostShadows.releaseProcessSingletons();
    }

    /** Sets the manifest meta-data that PackageInfoUtils reads (null removes it) and drops its cached value. */
    static void setUiVersion(String version) {
        // The shadow package manager's mutable package info is edited in place, so later reads of
        // the application info see the change.
        android.content.pm.ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        // metaData can be null when the manifest declares none; a new Bundle lets the put and
        // remove below work.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        if (version == null) {
            info.metaData.remove(PackageInfoUtils.UI_VERSION_META_KEY);
        } else {
            info.metaData.putString(PackageInfoUtils.UI_VERSION_META_KEY, version);
        }
        // Without nulling the static uiVersion, PackageInfoUtils would keep returning the version
        // it read first.
        ReflectionHelpers.setStaticField(PackageInfoUtils.class, "uiVersion", null);
    }

    /**
     * Walks down nested ActivityGroups to the innermost current activity. It stops at a group
     * whose own current activity is null and returns that group's class; if the top group has no
     * current activity, getClass throws.
     */
    private static Class<?> shown(ActivityGroup group) {
        Activity current = group.getLocalActivityManager().getCurrentActivity();
        while (current instanceof ActivityGroup && ((ActivityGroup) current).getLocalActivityManager().getCurrentActivity() != null) {
            current = ((ActivityGroup) current).getLocalActivityManager().getCurrentActivity();
        }
        return current.getClass();
    }

    /** Each version's screens in tabs 0, 1, 3 and 4 (null: the version hides that tab). */
    @Test
    public void eachUiVersionOpensItsOwnTabScreens() {
        // Each row holds the version, then the expected class for tabs 0, 1, 3 and 4 in that
        // order, so index i + 1 of a row belongs to tabs[i].
        Object[][] versions = {
                {"v2", DocListV2Activity.class, HomeV2Activity.class, AppsV2Activity.class, MyActivity.class},
                {"v3", HomeV3Activity.class, null, HtmlListActivity.class, HomeV2Activity.class},
                {"v4", DocListV4Activity.class, null, HtmlListActivity.class, ErrorBookActivity.class},
                {"v5", DocListV5Activity.class, null, HtmlListActivity.class, AppsV5Activity.class},
        };
        int[] tabs = {0, 1, 3, 4};
        for (Object[] v : versions) {
            setUiVersion((String) v[0]);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // seen copies the version name and keeps null wherever a tab is skipped, so
            // assertArrayEquals compares whole rows; for example, v3's null at index 2 matches the
            // unclicked tab 1.
            Object[] seen = new Object[v.length];
            seen[0] = v[0];
            for (int i = 0; i < tabs.length; i++) {
                if (v[i + 1] != null) {
                    main.tabViews[tabs[i]].performClick();
                    // Idling lets the tab switch's posted work finish before shown reads the
                    // current activity.
                    shadowOf(Looper.getMainLooper()).idle();
                    seen[i + 1] = shown(main);
                }
            }
            assertArrayEquals(v, seen);
            // Each version builds its own MainActivity, so the previous one is finished before the
            // meta-data changes.
            main.finish();
        }
    }

    /** At a phone's size each version's home shows its lists' rows, a saved document's row among them. */
    @Test
    public void eachUiVersionsHomeShowsItsListsOnAPhoneScreen() throws Exception {
        // Saves one document named "Saved doc" with one image, so every home that lists documents
        // has a row, and the title search below has text to find.
        FileUtils.writeFile(FileUtils.getDocSavePath("Saved doc"), new JSONObject().put("img", new JSONArray().put("p.jpg"))
                .put("type", 1).put("date_create", 1_000_000L).put("tag", new JSONArray()).toString());
        // version, tab, the home's lists, whether it lists documents
        Object[][] homes = {
                {"v2", 0, new int[]{R.id.a5t}, true},
                {"v2", 1, new int[]{R.id.a5t}, true},
                {"v3", 0, new int[]{R.id.a62, R.id.a5t}, false},
                {"v4", 0, new int[]{R.id.a62, R.id.a5t}, true},
                {"v5", 0, new int[]{R.id.a62, R.id.rec}, true},
        };
        for (Object[] home : homes) {
            setUiVersion((String) home[0]);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Activity screen = PdfToolsTest.tab(main, (Integer) home[1]);
            // phoneSized lays out the decor view at a phone's size, so onScreen works with real
            // bounds rather than zero-sized views.
            MainActivityTest.phoneSized(main.getWindow().getDecorView());
            for (int id : (int[]) home[2]) {
                RecyclerView list = screen.findViewById(id);
                // The message joins the version and the list's resource entry name, so a failure
                // names the list; the list must have a child, and its first child must be on
                // screen.
                assertTrue(home[0] + " " + screen.getResources().getResourceEntryName(id),
                        list.getChildCount() > 0 && MainActivityTest.onScreen(list.getChildAt(0)));
            }
            // Only the v3 row is false, so its home skips the document title check.
            if ((Boolean) home[3]) {
                ArrayList<View> titles = new ArrayList<>();
                screen.getWindow().getDecorView().findViewsWithText(titles, "Saved doc", View.FIND_VIEWS_WITH_TEXT);
                assertTrue(home[0] + " document", titles.stream().anyMatch(MainActivityTest::onScreen));
            }
            main.finish();
        }
    }

    /** The v2 home's document list holds the export folder's row. */
    @Test
    public void v2HomeListsTheExportFolder() {
        setUiVersion("v2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeV2Activity home = (HomeV2Activity) PdfToolsTest.tab(main, 1);
        // Building a File and calling getPath puts the path in the same form File gives, which is
        // then compared with each row's "path" string.
        String exportDir = new java.io.File(FileUtils.getExportDir("")).getPath();
        // optString returns an empty string for rows without "path", so those rows can never match
        // the export folder.
        assertTrue(((java.util.List<JSONObject>) home.listDoc.dataList).stream().anyMatch(row -> exportDir.equals(row.optString("path"))));
        main.finish();
    }

    /** The list of the given id on the screen in tab tab of the given version's home. */
    private static RecyclerView tiles(String version, int tab, int list) {
        setUiVersion(version);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = PdfToolsTest.tab(main, tab).findViewById(list);
        shadowOf(Looper.getMainLooper()).idle();
        return tiles;
    }

    /** Job 58: the v4 home's error-book tab lists the subject books; a tapped book opens its question list. */
    @Test
    public void errorBookTabOpensABook() {
        // findViewHolderForAdapterPosition returns null when row 1 is not laid out, so the test
        // fails there with an exception instead of an assertion.
        tiles("v4", 4, R.id.a5t).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The shadow application records started intents; getNextStartedActivity returns the
        // earliest one not yet taken.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ErrorBookListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Job 59: the v2 home's function bar shows its tools; the count tile opens the count tool. */
    @Test
    public void v2FunctionBarOpensTheCountTool() {
        RecyclerView bar = tiles("v2", 0, R.id.a5t);
        // the screen is not laid out here: the bar is laid out as the document list lays out its header, at the
        // screen's width and its own height
        bar.measure(View.MeasureSpec.makeMeasureSpec(bar.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying out creates view holders for the rows that fit the width; position 7 must be
        // among them, or the next line has nothing to click.
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        bar.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageCountSelectTypeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** At a phone's size the v2 tools tab shows its groups and tools; a tapped tool opens its screen. */
    @Test
    public void v2ToolsTabShowsItsToolsAndOpensOne() {
        RecyclerView grid = tiles("v2", 3, R.id.a61);
        MainActivityTest.phoneSized(grid.getRootView());
        ArrayList<View> found = new ArrayList<>();
        // two groups' titles and tools; the last one found is tapped
        for (String title : new String[]{"Recognize and Translate", "Text Recognition", "Image Tools", "Text Translation"}) {
            // Clearing the list each time makes the size check count only the current title; after
            // the loop, found holds the view for the last title.
            found.clear();
            grid.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            assertTrue(title, found.size() == 1 && MainActivityTest.onScreen(found.get(0)));
        }
        // findContainingItemView climbs from the matched text view to its grid row, and that row's
        // click is what starts the tool.
        grid.findContainingItemView(found.get(0)).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TextTransActivity.class.getName(), next.getComponent().getClassName());
    }

    /** At a phone's size the v3 tab bar's camera button is on screen and drawn; a tap opens the camera. */
    @Test
    public void v3TabBarCameraButtonIsDrawnAndOpensTheCamera() {
        setUiVersion("v3");
        // Both permissions are granted before MainActivity is built, so no permission request
        // stands between the tap and the started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, PermissionConstants.storagePermission);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivityTest.phoneSized(main.getWindow().getDecorView());
        ImageView camera = main.findViewById(R.id.w1);
        assertTrue(camera.isShown() && MainActivityTest.onScreen(camera));
        Drawable icon = camera.getDrawable();
        // Non-empty bounds show the icon was sized for drawing; a positive intrinsic width shows
        // the drawable has an image.
        assertTrue(icon != null && !icon.getBounds().isEmpty() && icon.getIntrinsicWidth() > 0);
        camera.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Job 4: the v5 home's WeChat tile asks to open the mini program (WeChat is not installed here, so the SDK
     * sends nothing); the file list the mini program hands back is downloaded and saved as a new document.
     */
    @Test
    public void wechatFileIsDownloadedIntoANewDocument() throws Exception {
        setUiVersion("v5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Storage permission is granted before the tile is used, so the import flow below can go
        // ahead.
        shadowOf(main.getApplication()).grantPermissions(PermissionConstants.storagePermission);
        DocListV5Activity home = DocListV5Activity.currentActivity;
        // Calls the top adapter's listener directly for position 0 instead of clicking a view.
        home.topAdapter.getOnItemClickListener().onItemClick(home.topAdapter, home.topRecyclerView, 0);
        // getLatestDialog returns the most recently shown dialog; this is the one the tile just
        // opened.
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.ih).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ensures the click on ih opened a second dialog rather than leaving the first one as the
        // latest.
        assertNotSame(types, confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must close the confirmation before the request goes out.
        assertFalse(confirm.isShowing());
        // The SDK logs a message starting with "sendReq failed" under this tag when it cannot
        // deliver the request, which shows the request was attempted.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));

        // A 40 by 30 red bitmap compressed as JPEG at quality 90; its bytes are kept so the saved
        // file can be compared byte for byte.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        // WeChat's reply, as its SDK hands it to WXEntryActivity
        WXLaunchMiniProgram.Resp reply = new WXLaunchMiniProgram.Resp();
        String url = StandInServer.publishFile("photo.jpg", jpg.toByteArray());
        // The Java literal wx\\\\photo.jpg becomes wx\\photo.jpg in the JSON text, which parses to
        // a name with a single backslash; there is one file, at the published URL.
        reply.extMsg = "{\"files\":[{\"name\":\"wx\\\\photo.jpg\",\"fileUrl\":\"" + url + "\"}]}";
        // onResp is called directly on a built WXEntryActivity, just as the SDK would deliver the
        // reply.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(reply);
        // CaptureCropTest.started returns the intent that main started for ImageClipActivity.
        Intent clip = CaptureCropTest.started(main, ImageClipActivity.class);
        // The default is true, so the check fails if the extra is missing as well as if it is
        // true.
        assertEquals(false, clip.getBooleanExtra("needClip", true));
        // The app params' open_list_path names the new document's JSON file, whose img array lists
        // its images.
        JSONArray img = new JSONObject(FileUtils.readFile((String) MainActivity.getAppParams(main).get("open_list_path"))).getJSONArray("img");
        List<String> clipList = CaptureCropTest.clipList(main);
        // One file in the reply must give exactly one image, the same entry that heads the clip
        // list.
        assertEquals(1, img.length());
        assertEquals(clipList.get(0), img.getString(0));
        // The file at tempPathOf the saved image must hold exactly the published JPEG bytes, so
        // the download stored them unchanged.
        assertArrayEquals(jpg.toByteArray(), Files.readAllBytes(new File(FileUtils.tempPathOf(img.getString(0))).toPath()));
    }
}
