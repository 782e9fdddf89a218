/*
 * Mutable holder for one download event's id, extra value, log data, status, URLs, package and
 * pending items.
 */
package ad.download.cache;

import java.util.ArrayList;

public final class DownloadEventData {
    public long id;
    public long extValue;
    public String logExtra;
    public String downloadStatus;
    public String downloadUrl;
    public String packageName;
    public String webUrl;
    public final ArrayList pendingItems = new ArrayList();
}
