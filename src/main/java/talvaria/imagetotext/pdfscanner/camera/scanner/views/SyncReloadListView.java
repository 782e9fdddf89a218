package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-to-refresh list of the synced home list. A pull starts a cloud sync; loadState tells
 * how it stands: 0 idle, 1 pulled, 2 syncing, 3 finished. updateState shows it.
 */
public class SyncReloadListView extends ReloadListView {

    /** Callbacks of the synced list; onRefresh starts a sync. */
    public interface RefreshListener extends ReloadListView.OnRefreshListener {
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLED = 1;
    public static final int STATE_SYNCING = 2;
    public static final int STATE_DONE = 3;

    public int loadState = STATE_IDLE;

    public SyncReloadListView(Context context) {
        super(context);
    }

    public SyncReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        loadState = STATE_PULLED;
        super.startRefresh();
        if (loadState == STATE_PULLED) {
            // The listener neither finished nor refused the sync, so it is running.
            loadState = STATE_SYNCING;
        }
    }

    /** Shows loadState: the spinner stays while a sync runs and goes away once it has ended. */
    public void updateState() {
        if (loadState == STATE_SYNCING || loadState == STATE_PULLED) {
            refreshing = true;
            refreshHeader.setVisibility(View.VISIBLE);
        } else {
            finishRefresh();
        }
        notifyRows();
    }
}
