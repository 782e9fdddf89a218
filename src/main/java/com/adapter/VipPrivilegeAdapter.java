/*
 * Binds each privilege bean into one item_vip_privilege view, showing the bean's icon as an image
 * resource and its title as text.
 */
package com.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.me.maccount.R;
import com.me.maccount.VipPrivilegeBean;

import java.util.List;

/**
 * The grid of member privileges on the VIP pages: an icon over a title.
 */
public class VipPrivilegeAdapter extends BaseQuickAdapter<VipPrivilegeBean, BaseViewHolder> {

    public VipPrivilegeAdapter(@Nullable List<VipPrivilegeBean> list) {
        // Each item of the list, which may be null, is drawn with the item_vip_privilege layout.
        super(R.layout.item_vip_privilege, list);
    }

    @Override
    public void convert(BaseViewHolder holder, VipPrivilegeBean bean) {
        // bean.icon is passed as a drawable resource id, so it must hold one.
        holder.setImageResource(R.id.iv_icon, bean.icon);
        holder.setText(R.id.tv_title, bean.title);
    }
}
