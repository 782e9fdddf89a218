/*
 * A tab strip layout that keeps its selected index in step with an optional ViewPager. bindTabItem
 * takes the pager and the starting position from a TabConfig, and setCusAction then attaches the
 * helper's page listener to that pager once. A tab click records the previous and new index and
 * moves the pager smoothly. syncSelection reports the index change to the helper, jumps the pager
 * without animation and marks the child at the index as selected. onLayout pulls back an index
 * past the last child, and the index pair survives configuration changes in a Bundle that wraps
 * the superclass state.
 */
package com.cyvazo.tablib.view.flow;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvazo.tablib.view.flow.base.AbsFlowLayout;

import tabs.TabConfig;

import util.PrefsUtils;

/**
 * 水平方向联动的view
 */
public class TabVpFlowLayout extends AbsFlowLayout {



    /**
     * Set by bindTabItem only when the config carries a pager; while null, selection changes reach
     * only the helper and the children.
     */
    public ViewPager viewPager;

    public TabVpFlowLayout(Context context) {
        super(context);
    }

    public TabVpFlowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabVpFlowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public final void syncSelection() {
        // Reports the change from lastIndex to index to the helper before the pager and the child
        // are updated.
        helper.onIndexChanged(lastIndex,index);

        //同步viewpager 不需要平滑
        if (viewPager != null){
            viewPager.setCurrentItem(index,false);
        }
        View view = getChildAt(index);
        if (view != null){
            setChildSelected(view,false);
        }
    }




    @Override
    public final void onTabClick(int pos, View v) {
        super.onTabClick(pos, v);
        // lastIndex must be captured before index is overwritten; if these two steps were swapped,
        // both would hold pos.
        lastIndex = index;

        index = pos;


        //同步viewpager ，需要平滑
        if (viewPager != null){
            viewPager.setCurrentItem(pos,true);
        }

    }

    @Override
    public final void bindTabItem(TabConfig config) {
        // A null config leaves the pager and the index untouched.
        if (config == null){
            return;
        }
        if (config.viewPager != null){
            viewPager = config.viewPager;
        }
        // The default position is stored even if it exceeds the child count; onLayout clamps it
        // once the children are laid out.
        index = config.defaultPos;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = getChildCount();
        //选中的位置超出子 view 数量时，改为最后一个
        if (count > 0 && count-1 < index) {
            int oldIndex = index;
            index = count - 1;
            helper.onIndexChanged(oldIndex,index);
            postInvalidate();
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Unwraps the state saved under instancestatus so that super receives its own
            // Parcelable rather than this Bundle.
            state = bundle.getParcelable("instancestatus");
            index = bundle.getInt("index", 0);
            lastIndex = bundle.getInt("lastindex");

        }
        // A state that is not a Bundle is passed on unchanged.
        super.onRestoreInstanceState(state);
    }

    @Nullable
    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instancestatus", super.onSaveInstanceState());
        if (viewPager != null) {
            // When a pager is bound, its current page replaces the stored index in the saved
            // state.
            index = viewPager.getCurrentItem();
            lastIndex = 0;
        } else if (null != helper){
            lastIndex = helper.savedIndex;
        }

        bundle.putInt("index", index);
        bundle.putInt("lastindex", lastIndex);

        return bundle;

    }


    @Override
    public void setCusAction(PrefsUtils control) {
        super.setCusAction(control);
        if (viewPager != null) {
            //只绑定一次 viewpager
            if (helper.viewPager == null){
                helper.viewPager = viewPager;
                viewPager.addOnPageChangeListener(null);
                helper.viewPager.addOnPageChangeListener(helper.new PageListener());
            }
        }
    }
}
