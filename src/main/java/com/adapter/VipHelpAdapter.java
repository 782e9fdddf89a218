package com.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.me.maccount.R;
import com.me.maccount.VipHelpBean;

import java.util.List;

/**
 * The help questions of the VIP page (the config's "help" list); a tap opens the item's url.
 */
public class VipHelpAdapter extends BaseQuickAdapter<VipHelpBean, BaseViewHolder> {

    public VipHelpAdapter(@Nullable List<VipHelpBean> list) {
        super(R.layout.item_vip_help, list);
    }

    @Override
    public void convert(BaseViewHolder holder, VipHelpBean bean) {
        holder.setText(R.id.tv_title, bean.title);
    }
}
