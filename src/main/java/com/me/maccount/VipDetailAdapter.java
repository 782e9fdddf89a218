package com.me.maccount;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The benefits comparison table (the config's "vip_desc"): one row per feature with what a
 * member gets and what a non-member gets.
 */
public class VipDetailAdapter extends BaseQuickAdapter<SettingsBean.VipDescBean, BaseViewHolder> {

    public VipDetailAdapter(@Nullable List<SettingsBean.VipDescBean> list) {
        super(R.layout.item_vip_detail, list);
    }

    @Override
    public void convert(BaseViewHolder holder, SettingsBean.VipDescBean bean) {
        holder.setText(R.id.tv_name, bean.name);
        holder.setText(R.id.tv_vip, bean.vip_desc);
        holder.setText(R.id.tv_not_vip, bean.not_vip_Desc);
    }
}
