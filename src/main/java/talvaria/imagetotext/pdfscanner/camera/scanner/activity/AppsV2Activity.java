/*
 * Builds a three-column grid of tools from JSON cached in the text_cache/applist file. Each
 * category is flattened into a title-only header bean followed by its tool beans. On every resume
 * the grid is rebuilt, with a 最近使用 header and the tool returned by ToolCache.getCache placed ahead
 * of the categories when one exists. Taps are handled by ToolClickListener, and column spans by
 * ToolSpanSizeLookup. The activity is registered with EventBus between onCreate and onDestroy, so
 * a PermissionEvent can relaunch pendingBean.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.EventBus;
import app.document.FileCheckUtils;
import app.document.ToolCache;
import app.document.ToolLauncher;
import app.event.PermissionEvent;
import app.ui.LoginDialogCallback;
import app.ui.ToolClickListener;
import app.ui.ToolSpanSizeLookup;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ToolAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;

import com.document.cam.scanner.imagetotext.R;
import com.google.gson.Gson;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppsV2Activity extends BaseActivity {
    /**
     * 列表
     */
    public RecyclerView toolRecyclerView;
    /**
     * Starts with an empty list. It is filled only through setNewInstance in refreshToolList.
     */
    public ToolAdapter toolAdapter;
    /**
     * 权限申请或者登录申请等待时缓存bean
     */
    public ToolBean pendingBean;
    /**
     * 列表数据
     */
    public final ArrayList<ToolBean> toolList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        EventBus.register(this);

        setContentView(R.layout.h);
        reInit(PubBaseMainActivity.activity);

        toolRecyclerView = findViewById(R.id.a61);
        // 布局分3列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        // 设置adapter
        toolAdapter = new ToolAdapter(new ArrayList<>());
        // 动态设置item's span
        gridLayoutManager.setSpanSizeLookup(new ToolSpanSizeLookup(this));
        toolRecyclerView.setLayoutManager(gridLayoutManager);
        toolRecyclerView.setAdapter(toolAdapter);
        // adapter item的点击监听
        toolAdapter.setOnItemClickListener(new ToolClickListener(this));

        // If the cache file yields empty text, toolList stays empty. refreshToolList then returns
        // early, so not even the recent-use entry is shown.
        String appListJson = FileCheckUtils.readText(this, "text_cache/applist");
        if (!TextUtils.isEmpty(appListJson)) {
            Gson gson = new Gson();
            List<ToolJsonBean> toolJsonBeanList = gson.fromJson(appListJson, new ToolCacheListType().getType());
            toolList.clear();
            for (ToolJsonBean toolJsonBean : toolJsonBeanList) {
                // A header bean gets only a title from the no-argument constructor. Tool beans use
                // the five-argument constructor instead.
                ToolBean toolBean = new ToolBean();
                toolBean.title = toolJsonBean.typeName;
                toolList.add(toolBean);
                for (ToolJsonBean.ToolItemBean toolItemBean : toolJsonBean.toolList) {
                    ToolBean toolItem = new ToolBean(toolItemBean.title, toolItemBean.id, toolItemBean.iconRes, toolItemBean.iconColor, toolItemBean.iconRadius);
                    toolList.add(toolItem);
                }
            }
            // onResume follows onCreate and calls refreshToolList again, so the adapter is filled
            // twice on first start.
            refreshToolList();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshToolList();
    }

    /**
     * 刷新列表显示
     */
    public final void refreshToolList() {
        // A new list is built on every call. The order is the recent header, the recent tool, then
        // all of toolList with its category headers.
        ArrayList<ToolBean> viewToolList = new ArrayList<>();

        //评估是否需要添加第一标题【最近使用】
        ToolBean cachedTool = ToolCache.getCache(this);
        if (cachedTool != null) {
            ToolBean toolBean = new ToolBean();
            toolBean.title = "最近使用";
            viewToolList.add(toolBean);
            viewToolList.add(cachedTool);
        }

        // The early return happens after the recent entries were prepared, so an empty toolList
        // leaves the adapter with its previous contents.
        if (toolList.isEmpty()) {
            return;
        }

        viewToolList.addAll(toolList);
        toolAdapter.setNewInstance(viewToolList);
    }

    /**
     * EventBus监听权限事件，执行等待中的工具
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermission(PermissionEvent event) {
        // The pending tool is launched only if one is set. It is left in place after the launch.
        if (pendingBean != null) {
            ToolLauncher.launch(pendingBean, PubBaseMainActivity.activity, new LoginDialogCallback(this));
        }
    }
}
