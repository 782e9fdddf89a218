/*
 * Shows the scene catalog as a two-column grid in which category headers span the full width, with
 * a tab bar kept in step with the scrolling. loadData fetches the list, hands the flattened rows
 * to the adapter, then builds one tab per category. Choosing a tab scrolls to that category's
 * header. Scrolling so a header is the first visible row selects its tab. Tapping a scene opens
 * chat directly, or the options form first when the scene has a config.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import app.ui.Utils;

import app.document.ApiUrls;
import app.document.HttpClient2;
import app.document.ViewUtils;
import app.document.EventBus;

import statusbar.StatusBarUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.me.maccount.R;
import com.module.zjz.ZjzBaseActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.listener.ItemClickListener;

import app.log.Logger;

import prefs.AppSettings;

public class AiTabActivity extends ZjzBaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private AiSceneListAdapter mAdapter;
    private TabLayout tabLayout;
    /**
     * The flattened rows, null until the first successful response. The scroll listener checks it
     * before changing tabs.
     */
    private List<AiSceneItemBean> defaultScenes;
    List<String> titles = new ArrayList<>();
    private AiSceneItemBean item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        themeColor = AppSettings.getSettingInstance(this).getThemeColor();
        EventBus.setThemeColor(this, themeColor);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.f);
        initView();
        // initView must come first, because the response callback uses mAdapter and tabLayout.
        loadData();
    }

    private void goChat(String sceneName,int id) {
        AiChatActivity.start(this, sceneName, "",id);
    }

    private void initRec() {
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, spanCount);
        mAdapter = new AiSceneListAdapter(new ArrayList<>());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                AiSceneItemBean itemBean = mAdapter.getItem(position);
                // Headers take both columns, so each category starts on its own line.
                return itemBean.id == 0 ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                item = mAdapter.getItem(position);
                jump();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager is a LinearLayoutManager, so this cast holds for the manager
                // set above.
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (llm != null) {
                    int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                    AiSceneItemBean itemBean = mAdapter.getItem(firstVisibleItemPosition);
                    // Scene rows carry index -1, so the tab changes only when a header is the
                    // first visible row.
                    if (itemBean.index <= -1 || defaultScenes == null) return;
                    // When that tab is not already selected, selecting it runs the tab listener,
                    // which scrolls that header to the top.
                    tabLayout.selectTab(tabLayout.getTabAt(itemBean.index));
                }
            }
        });
    }


    private void initTab(List<AiSceneListBean> defaultScenes) {
        for (AiSceneListBean itemBean : defaultScenes) {
            tabLayout.addTab(tabLayout.newTab().setText(itemBean.sceneTypeName));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                Utils.logConcat("targetPosition1->", tabPosition);
                // Tab positions match the order of the category list, because initTab added the
                // tabs in that order.
                AiSceneListBean tabBean = defaultScenes.get(tabPosition);
                // Filled in by getAiSceneItemList, which loadData runs before initTab.
                int targetPosition = tabBean.index;
                Utils.logConcat("targetPosition2->", targetPosition);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                llm.scrollToPositionWithOffset(targetPosition, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initView() {
        recyclerView = findViewById(R.id.rec);
        tabLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.a9w);
        initRec();
        findViewById(com.document.cam.scanner.imagetotext.R.id.za).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a general chat under a fixed name with scene id 1, without going through
                // the list.
                goChat("AI助手", 1);
            }
        });
    }

    private void jump() {
        int id = item.id;
        // Headers have id 0, so tapping one does nothing.
        if (id != 0) {
                String config = item.sceneConfig;
                if (TextUtils.isEmpty(config)) {
                    goChat(item.sceneName, item.id);
                } else {
                    // The raw config JSON goes to the options screen, which builds its form from
                    // it.
                    AiOptionsActivity.start(this, item.sceneName, item.id, config);
                }
        }
    }

    private void loadData() {
        showLoading();
        Logger.logObject("ai123:获取全部场景");
        HttpClient2.ResponseCallback callback = new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String result,Throwable e) {
                Logger.logObject("result:"+result);
                // An empty result, for example on a failed request, leaves the screen as it is.
                if (TextUtils.isEmpty(result)) return;
                AiSceneMainBean mainBean = AiSceneMainBean.handleData(result);
                // Any other code is ignored, with no data and no tabs.
                if (mainBean.code == 200) {
                    defaultScenes = mainBean.data.getAiSceneItemList();
                    Logger.logObject("defaultScenes->" + defaultScenes.size());
                    // Replaces the adapter's data with the new list.
                    mAdapter.setNewInstance(defaultScenes);
                    initTab(mainBean.data.defaultScenes);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserResultData.getToken());
        params.put("isforceIdentify", "1");
        HttpClient2.getWithParams(this, ApiUrls.sceneListUrl, params, callback);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Always reports a cancelled result to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColor(this, "color_toolbar_top"));
    }
}
