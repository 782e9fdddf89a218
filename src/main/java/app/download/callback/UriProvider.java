/*
 * Declares buildUri, taking int flags, icon URL and package name.
 */
package app.download.callback;

import android.net.Uri;

public interface UriProvider {
    Uri buildUri(int flags, String iconUrl, String packageName);
}
