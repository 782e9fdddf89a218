package log;

import app.core.DialogStyler;

import app.marker.Marker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志目录清理器：上报并删除旧日志文件
 */
public final class LogCleaner {
    public Marker reporter = null;
    public File dir = null;

    /**
     * 构造函数
     *
     * @param dir      日志存放的目录
     * @param reporter 上报句柄
     */
    public LogCleaner(String dir, Marker reporter) {
        this.dir = new File(dir);
        this.reporter = reporter;
    }

    /**
     * 上报最近一份非今日的日志，并删除其之前的日志文件（今日日志保留，上报失败时该日志也保留）
     *
     * @param cleaner log cleaner
     */
    public static void cleanOldLogs(LogCleaner cleaner) throws JSONException {
        // 1.There is no log file in this folder

        synchronized (cleaner) {
            // An empty or missing directory returns without reporting or deleting anything.
            if (cleaner.dir == null || !cleaner.dir.exists() || !cleaner.dir.isDirectory() || cleaner.dir.list().length == 0) {
                return;
            }
            final List<String> fileList = new ArrayList<String>();
            for (String fileName : cleaner.dir.list()) {
                fileList.add(fileName);
            }
            // 2.Sort by file name
            Collections.sort(fileList);

            // 3.The latest file is the one to report
            String logFile = fileList.get(fileList.size() - 1);
            int listSize = fileList.size();
            // Determine if the current filename is today.log
            Date today = Calendar.getInstance().getTime();
            String todayString = new SimpleDateFormat("yyyyMMdd").format(today);
            todayString = todayString + ".log";
            // Today's log is still being written, so it is neither reported nor deleted. If it is
            // the only file, nothing happens. Otherwise the file before it is reported, and
            // listSize drops by one to exclude today's file.
            if (logFile.equals(todayString)) {
                if (fileList.size() < 2) {
                    return;
                }
                logFile = fileList.get(fileList.size() - 2);
                listSize = listSize - 1;
            }

            final String logFilename = logFile;
            final String filePath = cleaner.dir.getAbsolutePath();
            String log = DialogStyler.readFile(filePath, logFilename);
            // 4.Report the log

            // Construct the information to be uploaded
            String deviceInfo = "";
            // If building the JSON fails, deviceInfo stays "" and an empty report is still
            // uploaded.
            JSONObject errorInfo = new JSONObject();
            try {
                errorInfo.put("type", "id");
                errorInfo.put("error", log);
                deviceInfo = errorInfo.toString();
            } catch (Exception e) {
            }

            // Keep the reported file when the upload fails
            if (!((ReportUploader) cleaner.reporter).uploadReport(deviceInfo)) {
                listSize = listSize - 1;
            }

            // 5.Clean up the log files on the device
            for (int i = 0; i < listSize; i++) {
                String logfile = fileList.get(i);
                // The delete result is ignored, so a file that cannot be deleted simply remains.
                new File(cleaner.dir, logfile).delete();
            }
        }
    }
}
