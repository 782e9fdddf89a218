/*
 * Runs the app once in a Robolectric sandbox as a JUnit test that main starts through JUnitCore,
 * after StandInServer is started. start() takes the activity from the package's launch intent or
 * from the activity system property, sets it up and lets two seconds of main-looper time pass. It
 * then reports the resulting activity and the first activity it started. printTexts walks the
 * decor view tree depth first and prints the text of visible TextViews. The same tree is then
 * measured, laid out and drawn at 1080x1920 into a PNG. A failure during setup is printed rather
 * than thrown, so the screen reached up to that point is still captured.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way a launcher does (the manifest's launcher activity, or the activity
 * named by -Dactivity=...), prints the texts visible on the screen and writes a PNG of it to target/screen.png.
 * The stand-in server (stubs/server) is started first. Run by the README's start command; surefire's default
 * includes leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * The exit code is 0 only when start() passed and 1 otherwise; an exception that escapes
     * start() is recorded by JUnit as a failure.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        HostShadows.prepareActivityThread();
        // An empty value, which is the default, selects the package's launcher activity. Any other
        // value is taken as a class name within this application's package.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent().setClassName(context, name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // setup() runs create, start, postCreate, resume and visible in that order. If any step
        // throws, the controller still holds the activity as far as it got, and the code below
        // inspects that activity.
        try {
            controller.setup();
        } catch (RuntimeException e) {
            // e.g. SplashActivity's signature check, which stays in force: show what was reached
            System.out.println("== stopped in " + cls.getSimpleName() + ": " + e);
            e.printStackTrace(System.out);
        }
        Activity activity = controller.get();
        // This advances Robolectric's simulated clock by two seconds, not real time, so posted and
        // delayed main-looper work runs before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Only the first queued started intent is reported; a null intent, or one without a
        // component, adds nothing to the printed line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("== " + activity.getClass().getName() + (next != null && next.getComponent() != null
                ? " (started " + next.getComponent().getClassName() + ")" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // EXACTLY specs force the decor view to 1080x1920 whatever it would ask for. layout must
        // follow measure before draw so that every child has bounds inside the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        // mkdirs creates the target folder when it is missing; its result is ignored, so a failure
        // shows up as the FileOutputStream exception instead.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screen written to " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden
        // panels print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView, such as buttons, print too; null and empty texts are left out.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        // Children are visited in index order and depth first, so a parent's text comes before its
        // children's text.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
