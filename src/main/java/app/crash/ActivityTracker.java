/*
 * Registers itself with the Application in the constructor, so callbacks arrive only when the
 * given context resolves to an Application. Each lifecycle callback overwrites the name and time
 * of its step. Created activities join the alive list, and destroyed ones move to a finished list
 * capped at MAX_FINISHED. A count of started activities drives isForeground. The callbacks and
 * both getters lock the instance, so each JSONArray is built from a list no callback is changing.
 */
package app.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Follows the activity lifecycle for crash reports: the last activity of each lifecycle step (with
 * its time), the activities alive and the ones finished recently, and whether the app is in front.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /** How many finished activities are remembered. */
    public static final int MAX_FINISHED = 20;

    public final Context context;
    public volatile boolean isForeground;

    public long createTime;
    public String createActivity;
    public long startTime;
    public String startActivity;
    public long resumeTime;
    public String resumeActivity;
    public long pauseTime;
    public String pauseActivity;
    public long stopTime;
    public String stopActivity;

    private final List<String> alive = new ArrayList<>();
    private final List<String> finished = new ArrayList<>();
    private int started;

    public ActivityTracker(Context context) {
        // Falls back to the given context when it has no application context, so this.context is
        // never null for a non-null argument.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Any other context type registers nothing, and every step field then stays null or 0.
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(this);
        }
    }

    /** "name time" for a lifecycle step, or null when the step never happened. */
    public static String formatActivityTime(long time, String activity) {
        // A null name means the step's callback never ran; the time is then meaningless and is not
        // formatted.
        if (activity == null) {
            return null;
        }
        // A new formatter is made per call, in the default locale and time zone, with
        // milliseconds.
        return activity + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(time));
    }

    public synchronized JSONArray getAliveActivities() {
        return new JSONArray(alive);
    }

    public synchronized JSONArray getFinishActivities() {
        return new JSONArray(finished);
    }

    private static String name(Activity activity) {
        return activity.getClass().getName();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createActivity = name(activity);
        createTime = System.currentTimeMillis();
        // Entries are class names, so two instances of one class give two entries; the remove on
        // destroy takes out one of them.
        alive.add(createActivity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startActivity = name(activity);
        startTime = System.currentTimeMillis();
        // Counts activities between start and stop: A starts (1), B starts (2), A stops (1, still
        // foreground), B stops (0, background).
        started++;
        isForeground = true;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumeActivity = name(activity);
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        pauseActivity = name(activity);
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        stopActivity = name(activity);
        stopTime = System.currentTimeMillis();
        // Clamped at 0 so a stop whose start came before registration cannot drive the count
        // negative.
        started = Math.max(0, started - 1);
        isForeground = started > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        String name = name(activity);
        alive.remove(name);
        finished.add(name);
        // Drops the oldest names first, keeping the 20 most recently destroyed.
        while (finished.size() > MAX_FINISHED) {
            finished.remove(0);
        }
    }
}
