package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.document.cam.scanner.imagetotext.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The list of PDF files found on the device: one row per entry ({path, name}) with the file name
 * and its path. While loading is set and nothing has arrived yet, a spinner row is shown.
 *
 * <p>The screens reach the entries under different names (pdfs, items, pdfList, pdfPaths,
 * dataList, displayList); they all start as the same list, and a name that a screen points at
 * another list (a search result) is the one shown.
 */
public class PdfListReloadListView extends ReloadListView {

    public final ArrayList entries = new ArrayList();
    public ArrayList displayList = entries;
    public ArrayList items = entries;
    public ArrayList dataList = entries;
    public ArrayList pdfList = entries;
    public ArrayList pdfPaths = entries;
    public ArrayList pdfs = entries;

    /** Set while the device is being searched (V1/V4/V5: loading, V2: showLoading). */
    public boolean loading;
    public boolean showLoading;

    private PdfAdapter adapter;

    public PdfListReloadListView(Context context) {
        super(context);
        refreshList();
    }

    public PdfListReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshList();
    }

    public ArrayList shownEntries() {
        ArrayList[] names = {displayList, items, dataList, pdfList, pdfPaths, pdfs};
        for (ArrayList list : names) {
            if (list != entries && list != null) {
                return list;
            }
        }
        return entries;
    }

    public void refreshList() {
        if (adapter == null) {
            adapter = new PdfAdapter();
            setAdapter(adapter);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshData() {
        refreshList();
    }

    public void notifyDataChanged() {
        refreshList();
    }

    public void reload() {
        finishRefresh();
        refreshList();
    }

    private final class PdfAdapter extends BaseAdapter {
        private boolean showsLoadingRow() {
            return (loading || showLoading) && shownEntries().isEmpty();
        }

        @Override
        public int getCount() {
            return showsLoadingRow() ? 1 : shownEntries().size();
        }

        @Override
        public Object getItem(int position) {
            return showsLoadingRow() ? null : shownEntries().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            if (showsLoadingRow()) {
                ProgressBar progress = new ProgressBar(context);
                progress.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return progress;
            }
            View row = convertView;
            if (row == null || row.getId() != R.id.ma) {
                row = LayoutInflater.from(context).inflate(R.layout.pdf_list_item, parent, false);
                row.setId(R.id.ma);
            }
            JSONObject item = (JSONObject) shownEntries().get(position);
            ((ImageView) row.findViewById(R.id.m_)).setImageResource(com.me.maccount.R.drawable.ic_format_pdf);
            ((TextView) row.findViewById(R.id.me)).setText(item.optString("name"));
            ((TextView) row.findViewById(R.id.m7)).setText(item.optString("path"));
            return row;
        }
    }
}
