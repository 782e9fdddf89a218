/*
 * Runnable that starts DownloadHandlerService with the given intent action, for example when
 * posted to a handler or executor. Any Throwable from building the intent or from startService is
 * passed to jv.y and not rethrown, so the caller is never told whether the service started.
 */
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
  
  public DownloadServiceStarter(Context context, String action)
  {
    this.context = context;
    this.action = action;
  }
  
  @Override
  public final void run()
  {
    try
    {
      Intent intent = new Intent(this.context, DownloadHandlerService.class);
      intent.setAction(this.action);
      this.context.startService(intent);
      return;
    }
    catch (Throwable e)
    {
      jv.y(e);
    }
  }
}
