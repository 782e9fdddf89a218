/*
 * Builds the ordered list of banner entries, each holding string and mipmap resource ids rather
 * than text or images, with a fourth entry appended only when a global config flag is on.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

import app.channel2.AppConfig;

public class BannerBean {
    public int title;
    public int des;
    public int bg;
    /**
     * True only for the conditional fourth banner; the three fixed entries pass false.
     */
    public boolean isOther;

    public BannerBean(int title, int des, int bg,boolean isOther) {
        this.title = title;
        this.des = des;
        this.bg = bg;
        this.isOther = isOther;
    }


    public static List<BannerBean> getData() {
        List<BannerBean> list = new ArrayList<>();
        list.add(new BannerBean(R.string.banner_title0, R.string.banner_des0, R.mipmap.ic_banner_0,false));
        list.add(new BannerBean(R.string.banner_title1, R.string.banner_des1, R.mipmap.ic_banner_1,false));
        list.add(new BannerBean(R.string.banner_title2, R.string.banner_des2, R.mipmap.ic_banner_2,false));
        if (AppConfig.checkVip) {
            list.add(new BannerBean(R.string.banner_title3, R.string.banner_des3, R.mipmap.ic_banner_3,true));
        }
        return list;
    }

}
