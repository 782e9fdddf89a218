/*
 * Lists saved notes, each a JSON file in the app directory, in a searchable ListView with a search
 * header. loadFiles parses every file into allItems and adds its path and modified date.
 * filterItems copies the matches into filteredItems and refreshes the adapter, which shows either
 * those rows or a single empty placeholder. Tapping a row puts its path into the shared app params
 * as "html_path" and opens the editor. The add button removes that key first. A long press asks
 * for confirmation, then deletes the file and reloads. onResume reloads and refilters, so changes
 * made in the editor appear on return.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.document.ViewUtils;
import app.ui.HtmlListLayoutRunnable;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import com.obmeren.publicklib.dialog.DialogCheck;

public class HtmlListActivity extends BaseActivity implements View.OnClickListener {

    public final static int DEFAULT_CODE = 0;

    public View headerView;

    /**
     * Created once on first need and reused for every empty state.
     */
    public View emptyView = null;

    public EditText searchInput;
    public ListView listView;
    public HtmlListAdapter adapter;

    /**
     * Holds one JSONObject per readable file; filteredItems holds the subset currently shown, and
     * the adapter reads only that one.
     */
    public ArrayList allItems;
    public ArrayList filteredItems;

    /**
     * 布局展示呈现
     */
    public final class HtmlListAdapter extends BaseAdapter {

        /**
         * One type covers note rows and one covers the empty placeholder.
         */
        public int getViewTypeCount() {
            return 2;
        }

        public int getItemViewType(int position) {
            // -1 is Adapter.IGNORE_ITEM_VIEW_TYPE, so ListView does not recycle the placeholder
            // into convertView for a note row.
            if (filteredItems.size() == 0) {
                return -1;
            }
            return 1;
        }

        public int getCount() {
            // An empty filter result still reports one row, so the placeholder is drawn.
            if (filteredItems.size() == 0) {
                return 1;
            } else {
                return filteredItems.size();
            }
        }

        /**
         * Listeners do not use this; they read filteredItems directly by row id.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            // ListView's header wrapper shifts positions past the header before calling this. The
            // id given to listeners is therefore an index into filteredItems: the first note sits
            // at position 1 but has id 0.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (filteredItems.size() == 0) {
                if (emptyView == null) {
                    // Inflated without a parent and given a transparent background. A runnable
                    // holding this activity is posted to run after the view is attached.
                    emptyView = ViewUtils.inflate(null, R.layout.e0, HtmlListActivity.this);
                    emptyView.setBackgroundColor(0);
                    emptyView.post(new HtmlListLayoutRunnable(HtmlListActivity.this));
                }
                return emptyView;
            }
            // Recycled rows are reused; only note rows get here, because the placeholder has its
            // own type.
            if (convertView == null) {
                convertView = ViewUtils.inflate(null, R.layout.dy, HtmlListActivity.this);
            }
            // Each item needs date, title and content strings; if one is missing the trace is
            // printed and that text view is left as it was.
            JSONObject json = (JSONObject) filteredItems.get(position);
            try {
                ((TextView) convertView.findViewById(R.id.a_z)).setText(json.getString("date"));
                ((TextView) convertView.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(json.getString("title"));
                // Strips tags and "&nbsp;" without adding spaces, e.g. "<p>a&nbsp;b</p>" becomes
                // "ab".
                String content = json.getString("content").replaceAll("<[^>]+>|\\&nbsp;", "");
                ((TextView) convertView.findViewById(com.yalantis.ucrop.R.id.text_content)).setText(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);
        reInit(PubBaseMainActivity.activity);
        allItems = new ArrayList();
        filteredItems = new ArrayList();

        listView = (ListView) findViewById(R.id.ys);
        adapter = new HtmlListAdapter();
        listView.setAdapter(adapter);//展示布局呈现
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {//点击跳转到编辑页
                // Guards the tap on the placeholder row, which has no item behind it.
                if (null == filteredItems || filteredItems.size() <= 0) {
                    return;
                }
                try {
                    JSONObject item = (JSONObject) filteredItems.get((int) id);
                    // The path must be in the shared params before the editor starts, since the
                    // editor is sent no extras.
                    MainActivity.getAppParams(HtmlListActivity.this).put("html_path", item.getString("path"));
                    startActivity(new Intent(HtmlListActivity.this, HtmlEditorActivity.class));//编辑
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Long press is handled by a separate static class that holds this activity.
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));//长按删除

        headerView = ViewUtils.inflate(null, R.layout.hp, this);
        searchInput = headerView.findViewById(R.id.v2);//搜索框
        // Adding the header shifts list positions by one, which is why the listeners index by id
        // rather than position.
        listView.addHeaderView(headerView);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Filtering runs on the keyboard search action. Returning false leaves the key
                // event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterItems();
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only shows or hides the clear button; the list is not refiltered until
                // search or clear is pressed.
                String keyword = searchInput.getText().toString();
                headerView.findViewById(R.id.fa).setVisibility(keyword.equals("") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        findViewById(R.id.e8).setOnClickListener(this);//new
        headerView.findViewById(R.id.fa).setOnClickListener(this);//取消搜索框
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reload must come before filter, because filterItems reads only allItems and keeps the
        // current search text.
        loadFiles();
        filterItems();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.e8) {
            // Removing the key means no earlier note path is left in the shared params when the
            // editor opens for a new note.
            MainActivity.getAppParams(this).remove("html_path");
            startActivity(new Intent(this, HtmlEditorActivity.class));
            reportEvent("click_v1_biji_add");
        }
        if (v.getId() == R.id.fa) {
            // Emptying the text and refiltering shows every loaded note again.
            searchInput.setText("");
            filterItems();
        }
    }

    public final void loadFiles() {//文件集合
        // Cleared first, so a deleted or changed file does not leave a stale entry.
        allItems.clear();
        File docDir = new File(FileUtils.getAppDir(""));
        try {
            // Pattern gives year/month/day with a 24-hour hour and minutes, as shown in each row.
            DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // listFiles() gives null if the directory is missing or unreadable; the exception is
            // caught and the list stays empty. A file that fails to read or parse is skipped.
            for (File dirFile : docDir.listFiles()) {
                try {
                    String content = FileUtils.readFile(dirFile.getPath());
                    JSONObject json = new JSONObject(content);
                    // The path and date keys are added after parsing and replace any same-named
                    // keys stored in the file.
                    json.put("path", dirFile.getPath());
                    json.put("date", format.format(new Date(dirFile.lastModified())));
                    allItems.add(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void filterItems() {//模糊匹配
        filteredItems.clear();
        String keywords = searchInput.getText().toString();
        try {
            for (JSONObject json : (ArrayList<JSONObject>) allItems) {
                // Plain case-sensitive substring match on title or content. An empty keyword keeps
                // everything. For example, "note" matches the title "my note" but not "My Note".
                if (!(keywords.equals("") || json.getString("title").indexOf(keywords) >= 0 || json.getString("content").indexOf(keywords) >= 0)) {
                    continue;
                }
                filteredItems.add(json);
            }
            // The adapter is told to refresh only after the whole list has been rebuilt.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        public final HtmlListActivity activity;

        public ItemLongClickListener(HtmlListActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
            // Consuming the long press on the placeholder stops a click from following it.
            if (null == this.activity.filteredItems || this.activity.filteredItems.size() == 0) {
                return true;
            }
            try {
                // The row id is used as an index into filteredItems, for the same header-offset
                // reason as a tap.
                JSONObject fileInfoJSON = (JSONObject) this.activity.filteredItems.get((int) id);
                // The path is read before the dialog opens, so the delete acts on this file even
                // if the list changes meanwhile.
                String path = fileInfoJSON.getString("path");
                DialogCheck dialog = new DialogCheck((Context) this.activity.mActivity);
                dialog.setTitleText(this.activity.getString(com.me.maccount.R.string.pop_doc_remove_title));
                dialog.setContentText(this.activity.getString(com.me.maccount.R.string.pop_doc_remove_content));
                // On confirm the file is deleted, then the list is reloaded and refiltered in that
                // order. Cancel leaves everything as it was.
                dialog.listener = new DialogCheck.CheckResultListener() {
                    @Override
                    public void onDone() {
                        FileUtils.deleteFile(path);//删除
                        activity.loadFiles();
                        activity.filterItems();
                    }

                    @Override
                    public void onCancle() {

                    }
                };
                dialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Returning true marks the long press as handled, so no item click fires after it.
            return true;
        }
    }
}
