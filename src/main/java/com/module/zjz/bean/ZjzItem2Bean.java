package com.module.zjz.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One certificate format of "formatdata_all.json" (identity card, household register, ...). The
 * camera turns it back into JSON with Gson and reads "title", "simple" (asset path of the preview
 * picture) and "page" (the sides to shoot, each with its items and the share of the sheet they
 * take).
 */
public class ZjzItem2Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String simple;
    public ArrayList<PageBean> page;

    public static class PageBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The share of the output page's width one item takes, from 0 to 1.
         */
        public double area;
        public ArrayList<SideBean> items;
    }

    public static class SideBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String name;
        /**
         * Size of the certificate side in millimetres.
         */
        public int width;
        public int height;
        /**
         * Asset path of the sample picture shown while this side is shot.
         */
        public String parent;
    }
}
