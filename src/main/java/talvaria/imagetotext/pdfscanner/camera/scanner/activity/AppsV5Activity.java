/*
 * Builds a two-column grid of tools from the JSON returned by ToolJsonBean.getV5Json. Each
 * category is flattened into a title-only header bean followed by its tool beans. There is no
 * recent-use section. Taps go to V5ToolClickListener, and column spans come from
 * V5ToolSpanSizeLookup. EventBus registration spans onCreate to onDestroy, so a PermissionEvent
 * can relaunch pendingBean through V5LoginDialogCallback.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.EventBus;
import app.document.ToolLauncher;
import app.event.PermissionEvent;
import app.ui.V5LoginDialogCallback;
import app.ui.V5ToolClickListener;
import app.ui.V5ToolSpanSizeLookup;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ToolV5AppAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;

import com.document.cam.scanner.imagetotext.R;
import com.google.gson.Gson;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppsV5Activity extends BaseActivity {
    /**
     * 列表
     */
    public RecyclerView toolRecyclerView;
    /**
     * Starts with an empty list and receives a fresh copy of toolList in onCreate and on every
     * resume.
     */
    public ToolV5AppAdapter toolAdapter;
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

        setContentView(R.layout.i);
        reInit(PubBaseMainActivity.activity);

        toolRecyclerView = findViewById(R.id.a61);
        // 布局分2列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        // 设置adapter
        toolAdapter = new ToolV5AppAdapter(new ArrayList<>());
        // 动态设置item's span
        gridLayoutManager.setSpanSizeLookup(new V5ToolSpanSizeLookup(this));
        toolRecyclerView.setLayoutManager(gridLayoutManager);
        toolRecyclerView.setAdapter(toolAdapter);
        // adapter item的点击监听
        toolAdapter.setOnItemClickListener(new V5ToolClickListener(this));

        // The JSON comes from ToolJsonBean rather than a cache file. Empty text leaves toolList
        // empty and the adapter list unset in onCreate.
        String appListJson = ToolJsonBean.getV5Json();
        if (!TextUtils.isEmpty(appListJson)) {
            Gson gson = new Gson();
            List<ToolJsonBean> toolJsonBeanList = gson.fromJson(appListJson, new ToolJsonBeanListType().getType());
            toolList.clear();
            for (ToolJsonBean toolJsonBean : toolJsonBeanList) {
                ToolBean toolBean = new ToolBean();
                // A header bean carries only the category name as its title, and its tools follow
                // it directly in the same flat list.
                toolBean.title = toolJsonBean.typeName;
                toolList.add(toolBean);
                for (ToolJsonBean.ToolItemBean toolItemBean : toolJsonBean.toolList) {
                    ToolBean toolItem = new ToolBean(toolItemBean.title, toolItemBean.id, toolItemBean.iconRes, toolItemBean.iconColor, toolItemBean.iconRadius);
                    toolList.add(toolItem);
                }
            }
            // The adapter gets a new list holding the same beans, so replacing the adapter's data
            // does not alter toolList.
            ArrayList<ToolBean> viewToolList = new ArrayList<>();
            viewToolList.addAll(toolList);
            toolAdapter.setNewInstance(viewToolList);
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
        // Unlike the three-column version, this has no empty check. An empty toolList puts an
        // empty list into the adapter.
        ArrayList<ToolBean> viewToolList = new ArrayList<>();
        viewToolList.addAll(toolList);
        toolAdapter.setNewInstance(viewToolList);
    }

    /**
     * EventBus监听权限事件，执行等待中的工具
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermission(PermissionEvent event) {
        // The launch happens only if a tool is pending. pendingBean is not reset here after the
        // launch.
        if (pendingBean != null) {
            ToolLauncher.launch(pendingBean, PubBaseMainActivity.activity, new V5LoginDialogCallback(this));
        }
    }

}
