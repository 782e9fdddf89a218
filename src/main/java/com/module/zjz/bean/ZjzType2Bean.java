package com.module.zjz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of certificate formats in "formatdata_all.json": the group title and its formats.
 */
public class ZjzType2Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type_name;
    public List<ZjzItem2Bean> photos;
}
