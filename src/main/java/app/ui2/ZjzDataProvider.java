package app.ui2;

import com.module.zjz.bean.ZjzItemBean;

/**
 * The two common ID photo sizes that the tools screen opens directly: one inch and two inch, on
 * white, blue or red.
 */
public final class ZjzDataProvider {

    /**
     * One inch (一寸): 295x413 px, 25x35 mm at 300 DPI.
     */
    public static ZjzItemBean getYiCunItem() {
        return create("一寸", "295x413", "25x35");
    }

    /**
     * Two inch (二寸): 413x579 px, 35x49 mm at 300 DPI.
     */
    public static ZjzItemBean getErCunItem() {
        return create("二寸", "413x579", "35x49");
    }

    private static ZjzItemBean create(String name, String pix, String print) {
        ZjzItemBean bean = new ZjzItemBean();
        bean.p_name = name;
        bean.p_pix = pix;
        bean.p_print = print;
        bean.p_format = "jpg";
        bean.p_colors = "123";
        bean.p_resolution = 300;
        bean.p_size_max = 0;
        bean.p_info = "";
        return bean;
    }
}
