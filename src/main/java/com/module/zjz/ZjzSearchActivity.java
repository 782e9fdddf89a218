/*
 * Search screen for ID photo types. It shows hot keywords from the bundled asset
 * zjz_hot_search.json and the saved search history as wrapping rows of tags, plus a separate list
 * for search results. The full item list arrives in the intent extra DATA, typing is watched by a
 * SearchTextWatcher built with this activity, and both cancel and back close the screen.
 */
package com.module.zjz;

import app.document.FileCheckUtils;

import app.ui2.SearchHistoryUtils;
import app.ui2.SearchTextWatcher;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.module.zjz.bean.ZjzDataBean;
import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

public class ZjzSearchActivity extends ZjzBaseActivity {
    public RecyclerView historyRecycler;
    public RecyclerView hotRecycler;
    public RecyclerView searchRecycler;
    public NestedScrollView scrollView;
    public EditText searchInput;
    public TextView cancelText;
    public ZjzHotHistoryAdapter historyAdapter;
    public ZjzSearchAdapter searchAdapter;
    /**
     * Read from the intent extra DATA; it stays null if the caller sent none.
     */
    public ArrayList<ZjzItemBean> allItems;
    public static final int SEARCH_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_search);
        historyRecycler = findViewById(R.id.rec_history);
        hotRecycler = findViewById(R.id.rec_hot);
        searchRecycler = findViewById(R.id.rec_search);
        scrollView = findViewById(R.id.ns);
        searchInput = findViewById(R.id.et_search);
        cancelText = findViewById(R.id.tv_cancel);
        allItems = (ArrayList<ZjzItemBean>) getIntent().getSerializableExtra("DATA");
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The watcher receives this activity, so it can react to each change in the search text.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The results list gets its adapter at creation and receives results later as the user
        // types.
        searchAdapter = new ZjzSearchAdapter(mActivity);
        searchRecycler.setAdapter(searchAdapter);
        // Hot keywords come from a bundled asset parsed by Gson into ZjzDataBean; its data list
        // feeds the hot adapter directly.
        String jsonData = FileCheckUtils.readAssetText(this, "zjz_hot_search.json");
        Gson gson = new Gson();
        ZjzDataBean zjzDataBean = gson.fromJson(jsonData, ZjzDataBean.class);
        ZjzHotHistoryAdapter hotAdapter = new ZjzHotHistoryAdapter(this);
        // Data is assigned before setAdapter, so no change notification is needed here.
        hotAdapter.data = zjzDataBean.data;
        FlexboxLayoutManager hotLayoutManager = new FlexboxLayoutManager(this);
        // ROW direction lays tags left to right and wraps them onto new lines when a row fills.
        hotLayoutManager.setFlexDirection(FlexDirection.ROW);
        hotRecycler.setLayoutManager(hotLayoutManager);
        hotRecycler.setAdapter(hotAdapter);

        historyAdapter = new ZjzHotHistoryAdapter(this);
        FlexboxLayoutManager historyLayoutManager = new FlexboxLayoutManager(this);
        historyLayoutManager.setFlexDirection(FlexDirection.ROW);
        historyRecycler.setLayoutManager(historyLayoutManager);
        historyRecycler.setAdapter(historyAdapter);
        List savedHistory = SearchHistoryUtils.getHistory(mActivity);
        // History may be null when none is stored, and the adapter then keeps its default data.
        // Because data is assigned after setAdapter, notifyDataSetChanged is needed to redraw the
        // list.
        if (savedHistory != null) {
            historyAdapter.data = savedHistory;
            historyAdapter.notifyDataSetChanged();
        }
    }
}
