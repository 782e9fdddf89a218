/*
 * Process-wide cache that maps download urls to task keys and to the apk file names parsed from
 * them. buildKey derives a key from a task's apk name and source uri and stores it under the
 * task's url. getKey resolves a cached url and can hand it the key of another url that ends in the
 * same apk name, so both urls resolve to one key.
 */
package app.download.task;

import app.ui.Utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.rh.h;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UrlKeyCache {
    /**
     * Url (task name) to task key. The start methods keep the first key per url, while getKey may
     * overwrite an entry.
     */
    public final ConcurrentHashMap<String, String> urlToKey = new ConcurrentHashMap<>();

    /**
     * Url to apk file name, filled as a side effect of parseFileName.
     */
    public final ConcurrentHashMap<String, String> fileNames = new ConcurrentHashMap<>();

    /** The url to apk name records, under the name the recycle task uses. */
    public final ConcurrentHashMap<String, String> urlRecords = fileNames;

    public static final class InstanceHolder {
        public static final UrlKeyCache instance = new UrlKeyCache();
    }

    /** Same single instance as InstanceHolder. */
    public static final class SingletonHolder {
        public static final UrlKeyCache instance = InstanceHolder.instance;
    }

    public String parseFileName(String urlStr) {
        try {
            Uri uri = Uri.parse(urlStr);
            String scheme = uri.getScheme();
            String fileName = uri.getLastPathSegment();
            if (TextUtils.equals("https", scheme) && fileName.endsWith(".apk")) {
                fileNames.put(urlStr, fileName);
                return fileName;
            }
            return null;
        } catch (Exception e) {
            jv.y(e);
        }
        return null;
    }


    public String getKey(String url) {
        // Only urls already present in urlToKey get a key; empty or unknown urls return null.
        if (TextUtils.isEmpty(url) || urlToKey.isEmpty() || !urlToKey.containsKey(url)) {
            return null;
        } else {
            String fileName = parseFileName(url);
            // Any recorded url with the same apk name supplies the key, which is then cached for
            // this url too. When several urls match, iteration order decides which one is used,
            // and that can be this url's own entry.
            if (fileNames.containsValue(fileName)) {
                for (Map.Entry<String, String> entry : fileNames.entrySet()) {
                    if (TextUtils.equals(entry.getValue(), fileName)) {
                        String realKey = urlToKey.get(entry.getKey());
                        urlToKey.put(url, realKey);
                        if (!fileNames.containsKey(url)) {
                            fileNames.put(url, fileName);
                        }
                        return realKey;
                    }
                }
            }
            return urlToKey.get(url);
        }
    }


    public String buildKey(app.download.model.DownloadTask downloadTask) {
        // The task's name serves as its url.
        String apkName = parseFileName(downloadTask.getName());
        if (apkName == null || TextUtils.isEmpty(apkName)) {
            return null;
        } else {
            // The key is h.io of the apk name followed by the source uri, and it is cached under
            // the url.
            String key = h.io(Utils.newStringBuilder(apkName).append(downloadTask.getSourceUri()).toString());
            urlToKey.put(downloadTask.getName(), key);
            return key;
        }
    }


    /** Key of a task that has none cached yet: built from its apk name and source, see buildKey. */
    public String getKeyForModel(app.download.model.DownloadTask downloadTask) {
        if (downloadTask == null) {
            return null;
        }
        return buildKey(downloadTask);
    }
}
