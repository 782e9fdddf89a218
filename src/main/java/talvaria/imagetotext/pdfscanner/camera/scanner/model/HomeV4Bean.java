/*
 * Supplies two fixed lists of home-screen items: a top list whose entries carry title, subtitle,
 * icon, index and background, and a function list with title, icon and index only.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

public class HomeV4Bean {
    public String title;
    public String des;
    public int res;
    public int index;
    public int bg;


    /**
     * Leaves des null and bg 0, so items built this way carry no subtitle or background.
     */
    public HomeV4Bean(String title, int res, int index) {
        this.title = title;
        this.res = res;
        this.index = index;
    }

    public HomeV4Bean(String title, String des, int res, int index, int bg) {
        this.title = title;
        this.des = des;
        this.res = res;
        this.index = index;
        this.bg = bg;
    }


    public static List<HomeV4Bean> getTopData() {
        List<HomeV4Bean> list = new ArrayList<>();
        // The bg ids come from a different generated R class than the mipmap icons.
        list.add(new HomeV4Bean("试卷还原", "擦除手写痕迹", R.mipmap.v4_home_top1, 0, com.document.cam.scanner.imagetotext.R.drawable.jz));
        list.add(new HomeV4Bean("错题收集", "AI智能整理", R.mipmap.v4_home_top2, 1, com.document.cam.scanner.imagetotext.R.drawable.k0));
        list.add(new HomeV4Bean("作业美化", "去除杂乱元素", R.mipmap.v4_home_top3, 2, com.document.cam.scanner.imagetotext.R.drawable.k1));
        return list;
    }

    public static List<HomeV4Bean> getFuncData() {
        List<HomeV4Bean> list = new ArrayList<>();
        // Indexes run 0 to 4 and match each item's position in the list.
        list.add(new HomeV4Bean("转word", R.mipmap.v4_home_fun1, 0));
        list.add(new HomeV4Bean("拍笔记", R.mipmap.v4_home_fun2, 1));
        list.add(new HomeV4Bean("拍PPT", R.mipmap.v4_home_fun3, 2));
        list.add(new HomeV4Bean("拼长图", R.mipmap.v4_home_fun4, 3));
        list.add(new HomeV4Bean("拍书籍", R.mipmap.v4_home_fun5, 4));

        return list;
    }

}
