package app.download.install;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;

public final class DownloadServiceStarter
  implements Runnable
{
  public final Context context;
  public final String action;
  
  public DownloadServiceStarter(Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.action = paramString;
  }
  
  /**
   * Starts DownloadHandlerService with the stored action. Any Throwable from startService is
   * logged and dropped, so the caller never sees a failed start.
   */
  @Override
  public final void run()
  {
    Context localContext = this.context;
    try
    {
      Object localObject = new Intent(localContext, DownloadHandlerService.class);
      ((Intent)localObject).setAction(this.action);
      localContext.startService((Intent)localObject);
      return;
    }
    catch (Throwable localThrowable)
    {
      jv.y(localThrowable);
    }
  }
}
