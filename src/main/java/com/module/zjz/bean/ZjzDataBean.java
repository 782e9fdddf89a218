package com.module.zjz.bean;

import java.util.ArrayList;

/**
 * The hot search words of the ID photo search ("zjz_hot_search.json"): {"data": ["...", ...]}.
 */
public class ZjzDataBean {
    public ArrayList<String> data;
}
