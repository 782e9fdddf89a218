/*
 * Gathers runtime context at crash time into a crash report. fillCrashInfo takes a partly filled
 * CrashData and adds to it: the activity trace and running tasks from the ActivityTracker, app
 * start time, foreground state, pid, battery level, plugin and patch lists, storage figures,
 * recent logcat output, session id, filters, a fresh UUID, and custom fields from providers
 * registered for this assembler's crash type. Shared state such as start time, filters and
 * providers is read from GlobalState on each call. Most steps catch their own exceptions, so one
 * failing source leaves its value empty or zero rather than aborting the whole report.
 */
package app.crash;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.jv;
import com.bytedance.sdk.openadsdk.api.plugin.cl_2;
import com.bytedance.y.cl.lu;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import crashcore.GlobalState;
import crashcore.PluginManager;
import crashcore.CustomInfoProvider;

import crashlog.StreamReader;
import crashlog.ProcessWaiter;

import crashdata.CrashData;

import fileutils.FileSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CrashInfoAssembler {
    public final Context appContext;
    public final ActivityTracker activityTracker;
    public final BatteryMonitor batteryMonitor;
    /**
     * Key into the registry's providersByType map, selecting which custom info providers
     * contribute at the end of fillCrashInfo.
     */
    public final lu crashType;
    /**
     * Captured once at construction, so a later reassignment of GlobalState.INSTANCE.pluginManager
     * is not seen by this instance.
     */
    public final PluginManager pluginManager;

    public CrashInfoAssembler(lu type, Context context, ActivityTracker tracker, BatteryMonitor monitor) {
        this.crashType = type;
        this.appContext = context;
        this.activityTracker = tracker;
        this.batteryMonitor = monitor;
        this.pluginManager = GlobalState.INSTANCE.pluginManager;
    }

    /**
     * Adds keys to the given CrashData and returns that same object, not a copy.
     */
    public CrashData fillCrashInfo(CrashData crashData) {
        ActivityTracker tracker = activityTracker;
        // Activity trace and running tasks are reported only when a tracker was supplied; with
        // null both keys are omitted and the foreground check below relies on ActivityManager
        // alone.
        if (tracker != null) {
            JSONObject traceJson = new JSONObject();
            try {
                // A JSONException here skips the remaining trace entries, but the partial object
                // is still stored below.
                traceJson.put("last_create_activity", ActivityTracker.formatActivityTime(tracker.createTime, tracker.createActivity));
                traceJson.put("last_start_activity", ActivityTracker.formatActivityTime(tracker.startTime, tracker.startActivity));
                traceJson.put("last_resume_activity", ActivityTracker.formatActivityTime(tracker.resumeTime, tracker.resumeActivity));
                traceJson.put("last_pause_activity", ActivityTracker.formatActivityTime(tracker.pauseTime, tracker.pauseActivity));
                traceJson.put("last_stop_activity", ActivityTracker.formatActivityTime(tracker.stopTime, tracker.stopActivity));
                traceJson.put("alive_activities", tracker.getAliveActivities());
                traceJson.put("finish_activities", tracker.getFinishActivities());
            } catch (JSONException ignored) {
            }
            crashData.put("activity_trace", traceJson);

            JSONArray tasksArray = new JSONArray();
            try {
                ActivityManager activityManager = (ActivityManager) tracker.context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    // Asks for at most 5 tasks; newer Android versions may return only the
                    // caller's own tasks.
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(5);
                    if (runningTasks != null) {
                        for (ActivityManager.RunningTaskInfo task : runningTasks) {
                            // Tasks without a base activity are skipped, and a JSONException while
                            // building one task drops only that task.
                            if (task != null && task.baseActivity != null) {
                                try {
                                    JSONObject taskJson = new JSONObject();
                                    taskJson.put("id", task.id);
                                    taskJson.put("package_name", task.baseActivity.getPackageName());
                                    taskJson.put("description", task.description);
                                    taskJson.put("number_of_activities", task.numActivities);
                                    taskJson.put("number_of_running_activities", task.numRunning);
                                    taskJson.put("topActivity", task.topActivity.toString());
                                    taskJson.put("baseActivity", task.baseActivity.toString());
                                    tasksArray.put(taskJson);
                                } catch (JSONException ignored) {
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Stored even when empty, so the key is present whenever a tracker exists.
            crashData.put("running_tasks", tasksArray);
        }

        long startTime = GlobalState.appStartTime;
        try {
            crashData.put("start_time", startTime);
            // Readable copy of start_time with underscore-separated fields, in the device's
            // default locale and time zone.
            crashData.put("app_start_time_readable", new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date(startTime)));
        } catch (Exception e) {
            jv.y(e);
        }

        Context context = appContext;
        boolean isBackground = true;
        // A tracker reporting foreground is taken as is; otherwise the top task is checked, so a
        // missing tracker or one reporting background can still give is_background false when this
        // package owns the top activity.
        if (tracker == null || !tracker.isForeground) {
            boolean topIsSelf = false;
            if (context != null) {
                String packageName = context.getPackageName();
                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                        if (tasks != null && !tasks.isEmpty()) {
                            ComponentName topActivity = tasks.get(0).topActivity;
                            if (topActivity != null && packageName.equals(topActivity.getPackageName())) {
                                topIsSelf = true;
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            // If context is null, no task is returned or the lookup throws, topIsSelf stays false
            // and the crash is reported as background.
            isBackground = !topIsSelf;
        } else {
            isBackground = false;
        }
        crashData.put("is_background", isBackground);
        crashData.put("pid", android.os.Process.myPid());
        // batteryMonitor is read without a null check, so it must be non-null when this method
        // runs.
        crashData.put("battery", batteryMonitor.level);
        Map<String, Integer> pluginVersions = pluginManager.getPluginVersions();
        JSONArray pluginArray = new JSONArray();
        // A null map still writes an empty plugin_info array; both branches write straight to
        // crashData.json rather than through put.
        if (pluginVersions == null) {
            try {
                crashData.json.put("plugin_info", pluginArray);
            } catch (Exception ignored) {
            }
        } else {
            try {
                for (String pkgName : pluginVersions.keySet()) {
                    JSONObject pluginJson = new JSONObject();
                    pluginJson.put("package_name", pkgName);
                    // Each plugin becomes an object of package_name and version_code, e.g. a map
                    // with one entry p to 3 yields [{"package_name":"p","version_code":3}].
                    pluginJson.put("version_code", pluginVersions.get(pkgName));
                    pluginArray.put(pluginJson);
                }
                crashData.json.put("plugin_info", pluginArray);
            } catch (Exception ignored) {
            }
        }
        Context appCtx = GlobalState.applicationContext;
        try {
            JSONObject targetJson = crashData.json;
            targetJson.put("miniapp_id", 0);
            // JSONObject.put with a null value removes the key, so miniapp_version ends up absent
            // rather than null.
            targetJson.put("miniapp_version", null);
        } catch (JSONException e) {
            jv.y(e);
        }
        List<String> patchList = pluginManager.getPatchList();
        JSONArray patchArray = new JSONArray();
        // Both branches write the key, so patch_info is always present and is empty when the list
        // is null or empty.
        if (patchList != null && !patchList.isEmpty()) {
            for (String patch : patchList) {
                patchArray.put(patch);
            }
            crashData.put("patch_info", patchArray);
        } else {
            crashData.put("patch_info", patchArray);
        }

        // Six storage figures, each computed in its own try, so a failure records 0 for that
        // figure only.
        JSONObject storageJson = new JSONObject();
        try {
            long innerAppUsed = 0;
            try {
                File filesDir = cl_2.y(context);
                // Sizes the parent of the directory returned by cl_2.y, so the figure covers that
                // whole parent tree.
                innerAppUsed = FileSizeUtils.getSize(filesDir.getParentFile());
            } catch (Exception ignored) {
                innerAppUsed = 0;
            }
            storageJson.put("inner_app_used", innerAppUsed);
            long innerFree = 0;
            try {
                // inner_free and inner_total measure the partition holding
                // Environment.getRootDirectory via StatFs, not the app data partition.
                File rootDir = Environment.getRootDirectory();
                if (rootDir != null) {
                    innerFree = new StatFs(rootDir.getPath()).getFreeBytes();
                }
            } catch (Throwable ignored) {
                innerFree = 0;
            }
            storageJson.put("inner_free", innerFree);
            long innerTotal = 0;
            try {
                File rootDir = Environment.getRootDirectory();
                if (rootDir != null) {
                    innerTotal = new StatFs(rootDir.getPath()).getTotalBytes();
                }
            } catch (Throwable ignored) {
                innerTotal = 0;
            }
            storageJson.put("inner_total", innerTotal);
            long sdAppUsed = 0;
            try {
                // External figures are read only when the storage state is mounted; any other
                // state leaves 0.
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File sdcard = cl_2.y(context, null);
                    if (sdcard != null) {
                        sdAppUsed = FileSizeUtils.getSize(sdcard.getParentFile());
                    }
                }
            } catch (Exception ignored) {
                sdAppUsed = 0;
            }
            storageJson.put("sdcard_app_used", sdAppUsed);
            long sdFree = 0;
            try {
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File sdcard = Environment.getExternalStorageDirectory();
                    if (sdcard != null) {
                        sdFree = sdcard.getFreeSpace();
                    }
                }
            } catch (Exception ignored) {
                sdFree = 0;
            }
            storageJson.put("sdcard_free", sdFree);
            long sdTotal = 0;
            try {
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File sdcard = Environment.getExternalStorageDirectory();
                    if (sdcard != null) {
                        sdTotal = sdcard.getTotalSpace();
                    }
                }
            } catch (Exception ignored) {
            }
            storageJson.put("sdcard_total", sdTotal);
        } catch (Exception ignored) {
        }
        crashData.put("storage", storageJson);

        Context logcatCtx = GlobalState.applicationContext;
        CopyOnWriteArrayList<String> logLines = new CopyOnWriteArrayList<>();
        String[] formats = {"*:V", "*:D", "*:I", "*:W", "*:E", "*:F"};
        // Last 512 logcat lines at debug level and above
        String command = "logcat -t " + 512 + " " + formats[1];
        // Splitting on spaces gives the argv logcat, -t, 512, *:D; exec runs no shell, so the *
        // reaches logcat literally.
        String[] cmdArray = command.split(" ");
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmdArray);
            // Both streams are drained on their own threads into one copy-on-write list, so a full
            // pipe cannot stall logcat while both readers append concurrently.
            StreamReader stdoutReader = new StreamReader(process.getInputStream(), logLines);
            stdoutReader.start();
            StreamReader stderrReader = new StreamReader(process.getErrorStream(), logLines);
            stderrReader.start();
            ProcessWaiter waiter = new ProcessWaiter(process);
            waiter.start();
            // Process.waitFor with a timeout exists only from API 26; older devices wait here with
            // no timeout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                process.waitFor(ProcessWaiter.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            } else {
                process.waitFor();
            }
            // Joins use the same bound, so readers still copying output get a chance to finish
            // before the process is destroyed.
            stdoutReader.join(ProcessWaiter.TIMEOUT_MILLIS);
            stderrReader.join(ProcessWaiter.TIMEOUT_MILLIS);
        } catch (Throwable e) {
            jv.y(e);
        } finally {
            if (process != null) {
                // Runs whether logcat finished, timed out or threw.
                process.destroy();
            }
        }
        // Whatever lines arrived are stored; after a timeout this is a partial capture, and stdout
        // and stderr lines may be interleaved.
        JSONArray logcatArray = new JSONArray();
        for (String line : logLines) {
            logcatArray.put(line);
        }
        crashData.put("logcat", logcatArray);

        String sessionId = pluginManager.getSessionId();
        // session_id is omitted for a null or empty id.
        if (!TextUtils.isEmpty(sessionId)) {
            crashData.put("session_id", sessionId);
        }
        Context business = GlobalState.applicationContext;
        crashData.put("business", "default");
        // Each filter entry is copied into a JSON object; the filters key is omitted when the
        // registry map is null.
        HashMap<String, String> filters = GlobalState.registry.filters;
        if (filters != null) {
            JSONObject filterJson = new JSONObject();
            for (String key : filters.keySet()) {
                try {
                    filterJson.put(key, filters.get(key));
                } catch (JSONException e) {
                    jv.y(e);
                }
            }
            crashData.put("filters", filterJson);
        }
        // A new random UUID on every call, so filling the same data twice gives different ids.
        crashData.put("crash_uuid", UUID.randomUUID().toString());
        // Unchecked cast of the registry entry for this crash type; no entry means no custom key.
        List<CustomInfoProvider> providers = (List<CustomInfoProvider>) GlobalState.registry.providersByType.get(crashType);
        if (providers != null) {
            JSONObject customInfo = new JSONObject();
            // Providers are merged into one object in list order, so a later provider's key
            // overwrites an earlier one; a provider that throws is skipped, and a failure partway
            // through a map keeps the keys already copied.
            for (CustomInfoProvider provider : providers) {
                Map<String, Object> info;
                try {
                    info = provider.getCustomInfo();
                } catch (Throwable ignored) {
                    continue;
                }
                if (info != null) {
                    try {
                        for (String key : info.keySet()) {
                            customInfo.put(key, info.get(key));
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            crashData.put("custom", customInfo);
        }
        return crashData;
    }
}
