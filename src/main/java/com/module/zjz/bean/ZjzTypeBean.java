package com.module.zjz.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of the ID photo type list: its title and the photo sizes under it.
 */
public class ZjzTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type_name;
    public ArrayList<ZjzItemBean> photos = new ArrayList<>();
}
