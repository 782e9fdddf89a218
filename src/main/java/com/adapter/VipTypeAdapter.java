package com.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.me.maccount.R;
import com.me.maccount.SettingsBean;

import java.util.List;

/**
 * The VIP plans of the plans page: name, price, the struck-through original price and the memo
 * line. The plan at selectedIndex is drawn selected; the page sets it on a tap.
 */
public class VipTypeAdapter extends BaseQuickAdapter<SettingsBean.VipTypesBean, BaseViewHolder> {

    /** Position of the selected plan; the first plan is selected until the user picks another. */
    public int selectedIndex = 0;

    public VipTypeAdapter(@Nullable List<SettingsBean.VipTypesBean> list) {
        super(R.layout.item_vip_type, list);
    }

    @Override
    public void convert(BaseViewHolder holder, SettingsBean.VipTypesBean bean) {
        boolean selected = getItemPosition(bean) == selectedIndex;
        holder.itemView.setBackgroundResource(selected ? R.drawable.round_vip_type_se : R.drawable.shap_vip_type);
        holder.itemView.setSelected(selected);
        holder.setText(R.id.tv_name, bean.name);
        holder.setText(R.id.tv_price, bean.price);
        TextView original = holder.getView(R.id.tv_price_original);
        if (TextUtils.isEmpty(bean.price_original)) {
            original.setVisibility(View.GONE);
        } else {
            original.setVisibility(View.VISIBLE);
            original.setText(bean.price_original);
            original.getPaint().setFlags(original.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        TextView memo = holder.getView(R.id.tv_memo);
        memo.setVisibility(TextUtils.isEmpty(bean.memo) ? View.GONE : View.VISIBLE);
        memo.setText(bean.memo);
    }
}
