/*
 * Holds process-wide static state for the download code: the application Context, helpers created
 * on first use, and the settings JSON. Each getter makes a default instance on its first call and
 * returns that same instance afterwards. getContext throws until setContext has received a usable
 * context, so setContext has to run before getDownloadPath, AdDownloadHandler.getDownloadDir, or
 * any other reader of the context.
 */
package app.download.task;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;

import app.download.config.AppLifecycle;
import app.download.config.ConfigHelper;
import app.download.config.JsonConfig;
import monitor.Monitor;
import app.download.config.NetHelper;
import app.download.config.Settings;
import app.download.config.SettingsProvider;
import app.stats.StatsReporter;
import app.download.impl.DefaultMonitor;
import app.download.impl.DefaultNetHelper;
import app.download.info.SdkConfig;
import app.download.sink.LogSink;
import util.AdLog;
import log.ReportUploader;
import app.core.DialogStyler;

import org.json.JSONObject;

/**
 * 应用上下文和配置管理工具类
 * 管理框架依赖资源和全局配置
 */
public final class AppHolder {
    
    /**
     * Holds only an application context, set once by setContext.
     */
    public static Context context = null;
    public static ConfigHelper netHelper = null;
    public static DialogStyler downloadHelper = null;
    public static NetHelper jsonHelper = null;
    public static AdLog downloadConfig = null;
    public static AdLog fileHelper = null;
    public static StatsReporter statsReporter = null;
    public static ReportUploader executor = null;
    public static Monitor monitor = null;
    public static LogSink logSink = null;
    public static AppLifecycle appLifecycle = null;
    public static SettingsProvider settingsProvider = null;
    public static JsonConfig jsonConfig = null;
    public static SdkConfig sdkConfig = null;

    /**
     * 空JSON对象（单例复用）
     */
    public static final JSONObject emptyJson = new JSONObject();
    
    public static Settings settings = null;

    /**
     * 获取设置JSON数据
     */
    @NonNull
    public static JSONObject getSettingsJson() {
        // Null settings and settings whose getJson returns null both fall back to emptyJson, so
        // callers never receive null.
        if (settings == null || settings.getJson() == null) {
            return emptyJson;
        }
        return settings.getJson();
    }

    /**
     * 初始化下载配置
     */
    @NonNull
    public static void initDownloadConfig() {
        if (downloadConfig == null) {
            downloadConfig = new AdLog();
        }
    }
    
    /**
     * 设置应用上下文
     */
    public static void setContext(Context ctx) {
        // Only the first usable context is kept and later calls are ignored. The application
        // context is stored instead of the caller's own, for example an Activity.
        if (context == null && ctx != null && ctx.getApplicationContext() != null) {
            context = ctx.getApplicationContext();
        }
    }

    /**
     * 获取下载保存路径
     */
    public static String getDownloadPath() {
        try {
            Context ctx = getContext();
            // The private directory is chosen on Android 10 or later when the target is above 10,
            // or the target is exactly 10 without legacy storage. Example: device API 30, target
            // 29, legacy on gives the public path. Any target of 28 or lower also does.
            int targetSdk = ctx.getApplicationInfo().targetSdkVersion;
            
            // Android 10+ 使用应用私有目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q 
                && ((targetSdk == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy())
                    || targetSdk > Build.VERSION_CODES.Q)) {
                // A null files directory throws here, the catch turns that into null.
                return getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
            
            // 旧版本使用公共外部存储
            return Environment.getExternalStorageDirectory().getPath()
                + File.separator
                + getSettingsJson().optString("default_save_dir_name", "ByteDownload");
        } catch (Throwable ignored) {
            // Any failure, including getContext throwing when no context is set, returns null.
            return null;
        }
    }
    
    /**
     * 初始化执行器
     */
    @NonNull
    public static void initExecutor() {
        if (executor == null) {
            executor = new ReportUploader();
        }
    }

    /**
     * 获取监控器
     */
    @NonNull
    public static Monitor getMonitor() {
        if (monitor == null) {
            monitor = new DefaultMonitor();
        }
        return monitor;
    }


    /**
     * 获取日志接收器
     */
    @NonNull
    public static LogSink getLogSink() {
        if (logSink == null) {
            // The fallback sink discards every throwable and message.
            logSink = new LogSink() {
                @Override
                public final void log(Throwable throwable, String message) {
                    // 默认空实现
                }
            };
        }
        return logSink;
    }
    
    /**
     * 获取网络助手
     */
    @NonNull
    public static NetHelper getNetHelper() {
        if (jsonHelper == null) {
            jsonHelper = new DefaultNetHelper();
        }
        return jsonHelper;
    }
    
    /**
     * 获取应用上下文（带空检查）
     */
    public static Context getContext() {
        if (context == null) {
            // Thrown on every call until setContext has stored a context.
            throw new IllegalArgumentException("Context is null");
        }
        return context;
    }

    /** Download settings the host hands over at start; the empty object until then. */
    public static JSONObject settingsJson = emptyJson;

    /** Shows the download flow's short messages; the same helper as getNetHelper. */
    @NonNull
    public static NetHelper getToastHelper() {
        return getNetHelper();
    }
}
