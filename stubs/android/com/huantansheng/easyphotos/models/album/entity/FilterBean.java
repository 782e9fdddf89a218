// Stand-in for the EasyPhotos album picker library (com.huantansheng.easyphotos): the filter choices.
package com.huantansheng.easyphotos.models.album.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One image filter. The position in {@link #getData} is the filter mode the app's image code
 * applies (ImageCropThread: 0 keeps the image, 1 enhance, 2 black and white, 3 colour enhance,
 * 4 ink saving, 5 brighten, 6 card).
 */
public class FilterBean {
    public final String name;
    public final int mode;

    public FilterBean(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    /** The filters in mode order; Chinese names when the device language is Chinese. */
    public static List<FilterBean> getData(Context context) {
        boolean zh = context != null
                && context.getResources().getConfiguration().locale.getLanguage().startsWith("zh");
        String[] names = zh
                ? new String[]{"原图", "增强", "黑白", "彩色增强", "省墨", "增亮", "证件"}
                : new String[]{"Original", "Enhance", "B&W", "Colour", "Ink saving", "Brighten", "Card"};
        List<FilterBean> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new FilterBean(names[i], i));
        }
        return list;
    }
}
