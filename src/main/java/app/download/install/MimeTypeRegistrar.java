/*
 * Runnable that passes a list holding the APK MIME type and "mime_type_plg" to st.cl(lu.es()).y;
 * any Exception there is passed to jv.y instead of being thrown.
 */
package app.download.install;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.downloader.lu;
import com.ss.android.socialbase.downloader.downloader.st;

import java.util.ArrayList;

public final class MimeTypeRegistrar
  implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      ArrayList mimeTypes = new ArrayList();
      mimeTypes.add("application/vnd.android.package-archive");
      mimeTypes.add("mime_type_plg");
      st.cl(lu.es()).y(mimeTypes);
      return;
    }
    catch (Exception e)
    {
      jv.y(e);
    }
  }
}
