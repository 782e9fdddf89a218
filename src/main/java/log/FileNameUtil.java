package log;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and places the daily log files: one file per day, yyyyMMdd.log, in the folder
 * log/&lt;tag&gt; under the app's files folder.
 */
public class FileNameUtil {

    public static class Config {
        /**
         * Name of the log folder and tag of the written lines.
         */
        public String tag = "app";
        /**
         * When false nothing is written to the files.
         */
        public boolean enabled = true;
        /**
         * Logger of the ad SDK attached by the application; not used for the files.
         */
        public Object adLog;
    }

    public final Config config;

    public FileNameUtil(Config config) {
        this.config = config != null ? config : new Config();
    }

    /**
     * The log folder, created when missing; external files folder first, internal otherwise.
     */
    public File getLogDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(new File(base, "log"), config.tag == null ? "app" : config.tag);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * File name for the day of date, e.g. 20240131.log.
     */
    public String getFileName(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date) + ".log";
    }
}
