/*
 * Extends BaseListener with onListUpdated, a boolean plus a raw ArrayList.
 */
package app.download.listener2;

import java.util.ArrayList;

public interface ListListener extends BaseListener {
    void onListUpdated(boolean refresh, ArrayList interceptors);
}
