package com.module.zjz.bean;

import java.util.ArrayList;

/**
 * A background colour of the ID photo. A solid colour has the same start and end colour; a
 * gradient runs from startColor at the top to endColor at the bottom. stokeColor outlines the
 * swatch, so that white stays visible on a white page. id is the digit ZjzItemBean.p_colors uses.
 */
public class ZjzColorBean {
    public static final int TAB_SOLID = 0;
    public static final int TAB_GRADIENT = 1;

    public final String id;
    public final String startColor;
    public final String endColor;
    public final String stokeColor;

    public ZjzColorBean(String id, String startColor, String endColor, String stokeColor) {
        this.id = id;
        this.startColor = startColor;
        this.endColor = endColor;
        this.stokeColor = stokeColor;
    }

    /**
     * The colours of a tab: TAB_SOLID (0) gives the solid colours, any other tab the gradients. A
     * new list on every call, so callers may keep or change it.
     */
    public static ArrayList<ZjzColorBean> getList(int tab) {
        ArrayList<ZjzColorBean> list = new ArrayList<>();
        if (tab == TAB_SOLID) {
            list.add(new ZjzColorBean("1", "#FFFFFF", "#FFFFFF", "#CCCCCC"));
            list.add(new ZjzColorBean("2", "#438EDB", "#438EDB", "#438EDB"));
            list.add(new ZjzColorBean("3", "#D9001B", "#D9001B", "#D9001B"));
            list.add(new ZjzColorBean("7", "#00BFF3", "#00BFF3", "#00BFF3"));
            list.add(new ZjzColorBean("8", "#F2F2F2", "#F2F2F2", "#CCCCCC"));
            list.add(new ZjzColorBean("9", "#1E3E78", "#1E3E78", "#1E3E78"));
        } else {
            list.add(new ZjzColorBean("5", "#2C6AC4", "#C9DDF5", "#2C6AC4"));
            list.add(new ZjzColorBean("4", "#5E5E5E", "#E6E6E6", "#5E5E5E"));
            list.add(new ZjzColorBean("6", "#B3001A", "#F5C4CB", "#B3001A"));
            list.add(new ZjzColorBean("10", "#1E3E78", "#7DA7E0", "#1E3E78"));
        }
        return list;
    }

    /**
     * The colour with the given id from either tab, or null.
     */
    public static ZjzColorBean findById(String id) {
        if (id == null) {
            return null;
        }
        for (int tab = TAB_SOLID; tab <= TAB_GRADIENT; tab++) {
            for (ZjzColorBean bean : getList(tab)) {
                if (bean.id.equals(id)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
