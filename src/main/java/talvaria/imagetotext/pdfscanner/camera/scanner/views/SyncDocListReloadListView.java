package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.document.cam.scanner.imagetotext.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home document list whose pull starts a cloud sync. Rows are those of DocListReloadListView;
 * while a sync runs (loadState 2) each document row's sync badge carries the tag "0", which the
 * screens read as "still syncing", otherwise "1". A share button on each row hands the entry to
 * the share listener when one is set.
 *
 * <p>The entries are reached as docs (V1) or dataList (V5); both start as the same list, and a
 * name that a screen points at another list is the one shown.
 */
public class SyncDocListReloadListView extends SyncReloadListView {

    public final ArrayList entries = new ArrayList();
    public ArrayList docs = entries;
    public ArrayList dataList = entries;

    public View headerView;

    public boolean editMode;
    /** When set (V1: enableEmptyHint, V5: emptyEnabled), an empty list shows the empty row. */
    public boolean enableEmptyHint;
    public boolean emptyEnabled;
    public boolean enableLoadMore;
    public boolean refreshEnabled;

    public View.OnClickListener moreClickListener;
    public View.OnClickListener shareClickListener;
    public EmptyClickListener emptyClickListener;

    private RowAdapter adapter;

    /** Receives a tap on the empty-list row. */
    public interface EmptyClickListener {
        void onEmptyClick();
    }

    public SyncDocListReloadListView(Context context) {
        super(context);
    }

    public SyncDocListReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList shownEntries() {
        if (docs != entries) {
            return docs;
        }
        if (dataList != entries) {
            return dataList;
        }
        return entries;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refreshData();
    }

    public void setMoreClickListner(View.OnClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setShareClick(View.OnClickListener listener) {
        this.shareClickListener = listener;
    }

    public void setOnEmptyClickListener(EmptyClickListener listener) {
        this.emptyClickListener = listener;
    }

    /** Redraws the rows, setting the row adapter first when the list has none. */
    public void refreshData() {
        if (adapter == null) {
            adapter = new RowAdapter();
            setAdapter(adapter);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshList() {
        refreshData();
    }

    /** Shows loadState and redraws the rows. */
    public void reload() {
        updateState();
        refreshData();
    }

    @Override
    public void startRefresh() {
        if (!refreshEnabled && !enableLoadMore) {
            // Neither screen switch allows a pull: nothing starts.
            return;
        }
        super.startRefresh();
    }

    private final class RowAdapter extends BaseAdapter {
        private boolean showsEmptyRow() {
            return (enableEmptyHint || emptyEnabled) && shownEntries().isEmpty();
        }

        @Override
        public int getCount() {
            return showsEmptyRow() ? 1 : shownEntries().size();
        }

        @Override
        public Object getItem(int position) {
            return showsEmptyRow() ? null : shownEntries().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            if (showsEmptyRow()) {
                View empty = LayoutInflater.from(context).inflate(R.layout.doc_list_empty, parent, false);
                empty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emptyClickListener != null) {
                            emptyClickListener.onEmptyClick();
                        }
                    }
                });
                return empty;
            }
            Object entry = shownEntries().get(position);
            if (!(entry instanceof JSONObject) || ((JSONObject) entry).has("ad_po")) {
                // Placeholder entries (the ad slot) take no room.
                View blank = new View(context);
                blank.setLayoutParams(new android.widget.AbsListView.LayoutParams(0, 0));
                return blank;
            }
            JSONObject item = (JSONObject) entry;
            String syncTag = loadState == STATE_SYNCING ? "0" : "1";
            View row = DocListReloadListView.bindDocRow(context, convertView, parent, item, editMode, false,
                    syncTag, true, moreClickListener);
            View share = row.findViewById(R.id.doc_item_share);
            share.setTag(item);
            share.setOnClickListener(shareClickListener);
            share.setVisibility(shareClickListener == null || editMode || item.optInt("is_folder") == 1
                    ? View.GONE : View.VISIBLE);
            return row;
        }
    }
}
