package app.ui2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.module.zjz.ZjzHotHistoryAdapter;
import com.module.zjz.ZjzSearchActivity;
import com.module.zjz.ZjzSearchAdapter;
import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

public final class SearchTextWatcher implements TextWatcher {
    private final ZjzSearchActivity activity;

    public SearchTextWatcher(ZjzSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty text shows the history panel and reloads it from storage, and a null history keeps the
     * adapter's old data. The search list is rebuilt in both cases. contains("") is true, so empty
     * text lists every allItems entry. Matching is case-sensitive on p_name, and a null p_name
     * throws.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String keyWords = s.toString();
        if (TextUtils.isEmpty(keyWords)) {
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.searchRecycler.setVisibility(View.GONE);
            List<String> historyList = SearchHistoryUtils.getHistory(activity.mActivity);
            if (historyList != null) {
                ZjzHotHistoryAdapter historyAdapter = activity.historyAdapter;
                historyAdapter.data = historyList;
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            activity.scrollView.setVisibility(View.GONE);
            activity.searchRecycler.setVisibility(View.VISIBLE);
        }
        ArrayList<ZjzItemBean> items = new ArrayList<>();
        if (activity.allItems != null) {
            for (ZjzItemBean zjzItemBean : activity.allItems) {
                if (zjzItemBean.p_name.contains(keyWords)) {
                    items.add(zjzItemBean);
                }
            }
        }
        ZjzSearchAdapter searchAdapter = activity.searchAdapter;
        searchAdapter.keyword = keyWords;
        searchAdapter.dataList = items;
        searchAdapter.notifyDataSetChanged();
    }
}
