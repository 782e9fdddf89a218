/*
 * Handles tab changes on the color picker screen. On each selection it loads that tab's colors
 * into the activity's color adapter, paints the first color as a gradient on the preview view, and
 * copies its start and end colors into the activity's item bean. Unselect and reselect do nothing.
 */
package app.ui2;

import android.graphics.drawable.GradientDrawable;

import com.google.android.material.tabs.TabLayout;
import com.module.zjz.ZjzColorAdapter;
import com.module.zjz.ZjzSelectColorV2Activity;
import com.module.zjz.bean.ZjzColorBean;
import com.module.zjz.bean.ZjzItemBean;

public final class ColorTabListener implements TabLayout.OnTabSelectedListener {
    private final ZjzSelectColorV2Activity activity;

    public ColorTabListener(ZjzSelectColorV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.selectedTab = tab.getPosition();
        ZjzColorAdapter colorAdapter = activity.colorAdapter;
        colorAdapter.colorList = ZjzColorBean.getList(activity.selectedTab);
        colorAdapter.notifyDataSetChanged();
        // The list for the tab must hold at least one color, or get(0) throws
        // IndexOutOfBoundsException.
        ZjzColorBean zjzColorBean = activity.colorAdapter.colorList.get(0);
        GradientHelper.applyGradient(zjzColorBean, activity.previewView, GradientDrawable.RECTANGLE, false);
        // 设置基本样式
        ZjzItemBean itemBean = activity.itemBean;
        // The item bean gets the same colors the preview now shows, so the saved selection matches
        // what is on screen.
        itemBean.startColor = zjzColorBean.startColor;
        itemBean.endColor = zjzColorBean.endColor;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
