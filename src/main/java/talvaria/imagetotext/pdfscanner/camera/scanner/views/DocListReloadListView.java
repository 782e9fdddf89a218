package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.document.cam.scanner.imagetotext.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.document.SettingsStore;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/**
 * The document list of a folder: one row per folder or document entry (the JSON objects of
 * FileUtils.listDocs), with thumbnail, title, page count, date, type, tags, lock badge, a check
 * mark in edit mode and a more button carrying the entry as its tag.
 *
 * <p>The screens reach the entries under different names (items, docList, dataList, pdfPaths);
 * they all start as the same list, and a name that a screen points at another list is the one
 * shown.
 */
public class DocListReloadListView extends ReloadListView {

    public final ArrayList entries = new ArrayList();
    public ArrayList items = entries;
    public ArrayList docList = entries;
    public ArrayList dataList = entries;
    public ArrayList pdfPaths = entries;

    public View headerView;
    public DocAdapter docAdapter;
    public DocAdapter listAdapter;

    public boolean editMode;
    public boolean showSync = true;
    public boolean isMove;
    public boolean isSearch;
    /** When set, an empty list shows one row that hands a tap to the empty listener. */
    public boolean emptyViewEnabled = true;
    public boolean hasHeader;
    /** When set, a finished pull redraws the rows. */
    public boolean loadOnRefresh = true;

    public View.OnClickListener moreClickListener;
    public OnEmptyClickListener emptyClickListener;

    /** Receives a tap on the empty-list row. */
    public static class OnEmptyClickListener {
        public void onEmptyClick() {
        }
    }

    public DocListReloadListView(Context context) {
        super(context);
    }

    public DocListReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The entries shown: the list a screen has put under one of the names, else the shared one. */
    public ArrayList shownEntries() {
        if (items != entries) {
            return items;
        }
        if (docList != entries) {
            return docList;
        }
        if (dataList != entries) {
            return dataList;
        }
        if (pdfPaths != entries) {
            return pdfPaths;
        }
        return entries;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refreshAdapter();
    }

    public void setMoreClickListner(View.OnClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        this.emptyClickListener = listener;
    }

    public void setShowSync(boolean showSync) {
        this.showSync = showSync;
    }

    public void setIsMove(boolean isMove) {
        this.isMove = isMove;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    /** Redraws the rows, setting a row adapter first when the list has none. */
    public void refreshList() {
        if (docAdapter == null && listAdapter == null) {
            docAdapter = new DocAdapter();
            setAdapter(docAdapter);
            return;
        }
        notifyRows();
    }

    public void refresh() {
        refreshList();
    }

    public void refreshAdapter() {
        refreshList();
    }

    public void notifyChanged() {
        refreshList();
    }

    /** The v2 home's sync step (on resume and after a sync): reloads its documents into the list. */
    public void reloadSync() {
        ((DocListV2Activity) getContext()).reloadDocList();
    }

    /** Ends a pull and redraws the rows. */
    public void reload() {
        finishRefresh();
        refreshList();
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        if (loadOnRefresh && (docAdapter != null || listAdapter != null)) {
            notifyRows();
        }
    }

    /** Fills a document row (R.layout.doc_list_item) from its entry. */
    public static View bindDocRow(Context context, View convertView, ViewGroup parent, JSONObject item,
                                  boolean editMode, boolean moveMode, String syncTag, boolean showSync,
                                  View.OnClickListener moreListener) {
        View row = convertView;
        if (row == null || row.getId() != R.id.ma) {
            row = LayoutInflater.from(context).inflate(R.layout.doc_list_item, parent, false);
            row.setId(R.id.ma);
        }
        boolean folder = item.optInt("is_folder") == 1;
        ImageView thumb = row.findViewById(R.id.m_);
        if (folder) {
            Glide.with(context).clear(thumb);
            thumb.setImageResource(com.me.maccount.R.drawable.ic_format_folder);
        } else {
            String img = item.optString("img");
            if (img.equals("")) {
                Glide.with(context).clear(thumb);
                thumb.setImageResource(com.me.maccount.R.drawable.ic_format_pdf);
            } else {
                // An edited copy named with an "_edit" suffix is shown instead when it exists.
                File edited = new File(img + "_edit");
                Glide.with(context).load(edited.exists() ? edited : new File(img)).into(thumb);
            }
        }
        ((TextView) row.findViewById(R.id.me)).setText(item.optString("title"));
        ((TextView) row.findViewById(R.id.m6)).setText(String.valueOf(item.optInt("count")));
        ((TextView) row.findViewById(R.id.m7)).setText(item.optString("date"));
        TextView type = row.findViewById(R.id.mf);
        type.setText(folder ? "" : item.optString("type_string"));

        String tags = "";
        JSONArray tagList = item.optJSONArray("tag");
        if (tagList != null) {
            for (int i = 0; i < tagList.length(); i++) {
                tags = tags + (tags.equals("") ? "" : " ") + tagList.optString(i);
            }
        }
        row.findViewById(R.id.m9).setVisibility(tags.equals("") ? View.GONE : View.VISIBLE);
        TextView tagText = row.findViewById(R.id.mc);
        tagText.setVisibility(tags.equals("") ? View.GONE : View.VISIBLE);
        tagText.setText(tags);

        String password = SettingsStore.getPassword(context, item.optString("path"));
        row.findViewById(R.id.rz).setVisibility(password.equals("") ? View.GONE : View.VISIBLE);

        ImageView check = row.findViewById(R.id.s1);
        check.setVisibility(editMode && !folder ? View.VISIBLE : View.GONE);
        check.setImageResource(item.optInt("selected") == 1
                ? com.me.maccount.R.drawable.draw_check_radio_func_selected
                : com.me.maccount.R.drawable.draw_check_radio_func_unselected);

        ImageView sync = row.findViewById(R.id.m8);
        sync.setTag(syncTag);
        sync.setVisibility(showSync && !folder ? View.VISIBLE : View.GONE);

        View more = row.findViewById(R.id.jb);
        more.setTag(item);
        more.setOnClickListener(moreListener);
        more.setVisibility(moveMode || editMode || moreListener == null ? View.GONE : View.VISIBLE);
        return row;
    }

    /** Rows of the document list. */
    public class DocAdapter extends BaseAdapter {
        private boolean showsEmptyRow() {
            return emptyViewEnabled && !isSearch && !isMove && shownEntries().isEmpty();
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
            return bindDocRow(context, convertView, parent, (JSONObject) entry, editMode, isMove, "1",
                    showSync, moreClickListener);
        }
    }

    /** The adapter the recycle bin sets: the same rows. */
    public class DocListAdapter extends DocAdapter {
    }
}
