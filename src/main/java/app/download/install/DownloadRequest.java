/*
 * Holds the settings for one download as a mutable set of public fields. The constructor fills in
 * the defaults, and callers then change fields directly before handing the request on. Listeners
 * are kept in a list without duplicates, guarded by the list's own lock.
 */
package app.download.install;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.cl.st;
import com.ss.android.socialbase.downloader.p.aq;
import com.ss.android.socialbase.downloader.p.b;
import com.ss.android.socialbase.downloader.p.gd;
import com.ss.android.socialbase.downloader.p.k;
import com.ss.android.socialbase.downloader.st.io_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class DownloadRequest
{
  /**
   * Holds the application context, never the Context passed in, so a request does not keep an
   * Activity alive.
   */
  public final Context appContext;
  public final String name;
  public List<String> backupUrls;
  public String fileName;
  public String savePath;
  public String title;
  public List<io_2> headers;
  public boolean isSupportRange;
  public boolean isCheckExist;
  public boolean isForceReplace;
  public aq statusHandler;
  public String referer;
  public boolean isAutoResume;
  public String mimeType;
  public boolean isSilent;
  public boolean isRetryOnError;
  public String cookie;
  public String packageName;
  public long fileLength;
  public String iconUrl;
  public int timeoutSeconds;
  public boolean isInstallAfterDownload;
  public int retryCount;
  public boolean isOverwrite;
  public boolean showNotification;
  public boolean isAllowMobile;
  public boolean onlyWifi;
  public st enqueueModeValue;
  public boolean openAfterInstall;
  public int progressThreshold;
  public int retryDelay;
  public boolean isDeleteOnFailure;
  public boolean ignoreDataVerify;
  public k taskHandler;
  public b monitor;
  public JSONObject extras;
  public String groupName;
  public int notificationId;
  /**
   * Raw list of gd listeners, also used as the lock in addListener; any other code that touches it
   * should lock on it too.
   */
  public final ArrayList listeners;
  public int priority;
  public boolean independentProcess;
  public boolean isAllowMobileAlias;
  public String extraInfo;
  public String md5;
  public final boolean usesAppContext;
  
  public DownloadRequest(@NonNull Context context, @NonNull String name)
  {
    this.isSupportRange = true;
    this.isCheckExist = false;
    this.isForceReplace = false;
    // By default the download is treated as an Android package (APK).
    this.mimeType = "application/vnd.android.package-archive";
    this.timeoutSeconds = 5;
    this.isAllowMobile = true;
    // By default, before the constructor body runs, the boolean fields not set here are false, the
    // int and long fields are 0 and the reference fields are null.
    this.enqueueModeValue = st.ENQUEUE_NONE;
    this.progressThreshold = 150;
    this.isDeleteOnFailure = true;
    this.listeners = new ArrayList();
    this.isAllowMobileAlias = true;
    this.usesAppContext = true;
    // getApplicationContext is taken from the argument, so a null context throws
    // NullPointerException here.
    this.appContext = context.getApplicationContext();
    this.name = name;
  }
  
  public final void addListener(gd listener)
  {
    synchronized (this.listeners)
    {
      // Null listeners are ignored, and a listener already in the list (by equals) is not added
      // again, so registering the same one twice is harmless.
      if ((listener != null) && (!this.listeners.contains(listener))) {
        this.listeners.add(listener);
      }
    }
  }
  
  /**
   * Always null: a request has no Activity, and UI work has only getContext's application context.
   */
  public Activity getActivity()
  {
    return null;
  }
  
  public Context getContext()
  {
    return this.appContext;
  }
}
