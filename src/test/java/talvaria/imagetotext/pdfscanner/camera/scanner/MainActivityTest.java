package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.document.cam.scanner.imagetotext.R;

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

import java.time.Duration;

import app.document.FileUtils;

import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiTabActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
    private static Activity current(ActivityGroup group) {
        Activity current = group.getLocalActivityManager().getCurrentActivity();
        while (current instanceof ActivityGroup && ((ActivityGroup) current).getLocalActivityManager().getCurrentActivity() != null) {
            current = ((ActivityGroup) current).getLocalActivityManager().getCurrentActivity();
        }
        return current;
    }

    private static Class<?> shown(ActivityGroup group) {
        return current(group).getClass();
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

    /** root (a window or a screen's content) laid out at a phone's size, 1080x1920, as AppLauncher does. */
    static View phoneSized(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** view's bounds in its window. */
    private static Rect inWindow(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** Whether view, in a window laid out by phoneSized, has a size and lies within the 1080x1920 screen. */
    static boolean onScreen(View view) {
        Rect r = inWindow(view);
        return !r.isEmpty() && new Rect(0, 0, 1080, 1920).contains(r);
    }

    /** A finger's tap on the centre of view, which must be shown within the 1080x1920 screen, dispatched to the window. */
    private static void tap(View root, View view) {
        Rect r = inWindow(view);
        assertTrue(view.isShown() && onScreen(view));
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** At a phone's size a saved document's row is on the V1 home and a tap opens it; the tab bar stays. */
    @Test
    public void phoneSizedHomeShowsADocumentRowAndKeepsTheTabBar() throws Exception {
        FileUtils.init(RuntimeEnvironment.getApplication());
        String path = FileUtils.getDocSavePath("Receipt");
        FileUtils.writeFile(path, new JSONObject().put("img", new JSONArray().put("Receipt.jpg")).put("type", 1)
                .put("date_create", 1_000_000L).put("tag", new JSONArray()).toString());
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed(); // closes the camera guide over the first start
        View root = phoneSized(main.getWindow().getDecorView());
        ListView list = ((DocListActivity) current(main)).docListView;
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.me);
            row = title != null && "Receipt".contentEquals(title.getText()) ? list.getChildAt(i) : row;
        }
        tap(root, row);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageListOne.class.getName(), next.getComponent().getClassName());
        assertEquals(path, MainActivity.getAppParams(main).get("open_list_path"));

        tap(root, main.tabViews[1]);
        assertEquals(AppsActivity.class, shown(main));
        tap(phoneSized(main.getWindow().getDecorView()), main.tabViews[4]);
        assertEquals(MyActivity.class, shown(main));
    }
}
