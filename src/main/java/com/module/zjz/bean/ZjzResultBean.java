package com.module.zjz.bean;

import java.util.ArrayList;

/**
 * The ID photo type list as stored: {"data": [ZjzTypeBean, ...]}.
 */
public class ZjzResultBean {
    public ArrayList<ZjzTypeBean> data;
}
