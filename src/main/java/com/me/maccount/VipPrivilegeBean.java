package com.me.maccount;

import java.util.ArrayList;
import java.util.List;

/**
 * One member privilege shown on the VIP pages: an icon and a title.
 */
public class VipPrivilegeBean {
    public int icon;
    public String title;

    public VipPrivilegeBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    /** The privileges a membership gives, in the order the pages show them. */
    public static List<VipPrivilegeBean> getList() {
        List<VipPrivilegeBean> list = new ArrayList<>();
        list.add(new VipPrivilegeBean(R.drawable.ic_image_list_text, "无限次文字识别"));
        list.add(new VipPrivilegeBean(R.drawable.ic_to_word, "PDF转Word"));
        list.add(new VipPrivilegeBean(R.drawable.ic_doc_excel, "表格识别"));
        list.add(new VipPrivilegeBean(R.drawable.ic_doc_scan, "批量扫描"));
        list.add(new VipPrivilegeBean(R.drawable.ic_save, "去除水印"));
        list.add(new VipPrivilegeBean(R.drawable.ic_my_cloud, "云端同步"));
        list.add(new VipPrivilegeBean(R.drawable.ic_doc_zjz, "证件照"));
        list.add(new VipPrivilegeBean(R.drawable.ic_vip_tag, "免广告"));
        return list;
    }
}
