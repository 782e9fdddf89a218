/*
 * Builds the fixed item lists for a home screen: three import entries, and a function grid split
 * into two titled groups that getFuncData wraps in HomeFuncV5Bean. Each call creates new lists, so
 * callers may change them without affecting later calls.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

import app.channel2.AppConfig;

public class HomeV5Bean {
    public String title;
    public int res;
    public int index;


    public HomeV5Bean(String title, int res, int index) {
        this.title = title;
        this.res = res;
        this.index = index;
    }

    public static List<HomeV5Bean> getTopData() {
        List<HomeV5Bean> list = new ArrayList<>();
        boolean showVip=AppConfig.isPaySwitch;
        list.add(new HomeV5Bean("微信导入", R.mipmap.v5_wx_imp, 0));
        list.add(new HomeV5Bean("相册导入", R.mipmap.v5_xc_imp, 1));
        list.add(new HomeV5Bean("文件导入", R.mipmap.v5_phone_imp, 2));

        return list;
    }

    /**
     * Group order is fixed: the first group holds indexes 0 to 4 and the second 5 to 8, so indexes
     * stay unique across both groups.
     */
    public static List<HomeFuncV5Bean> getFuncData() {
        List<HomeFuncV5Bean> list = new ArrayList<>();
        list.add(new HomeFuncV5Bean("item1", getFun1Data()));
        list.add(new HomeFuncV5Bean("item2", getFun2Data()));
        return list;
    }

    public static List<HomeV5Bean> getFun1Data() {
        List<HomeV5Bean> list = new ArrayList<>();
        list.add(new HomeV5Bean("PDF工具箱", R.mipmap.v5_pdf, 0));
        list.add(new HomeV5Bean("证件扫描", R.mipmap.v5_zjsm, 1));
        list.add(new HomeV5Bean("提取文字", R.mipmap.v5_text, 2));
        list.add(new HomeV5Bean("转Word", R.mipmap.v5_word, 3));
        list.add(new HomeV5Bean("试卷还原", R.mipmap.v5_sjhy, 4));
        return list;
    }

    public static List<HomeV5Bean> getFun2Data() {
        List<HomeV5Bean> list = new ArrayList<>();
        list.add(new HomeV5Bean("拍照翻译", R.mipmap.v5_photo, 5));
        list.add(new HomeV5Bean("转Excel", R.mipmap.v5_excel, 6));
        // Reuses the icon of index 1; the two entries differ only by title and index.
        list.add(new HomeV5Bean("拍证件照", R.mipmap.v5_zjsm, 7));
        list.add(new HomeV5Bean("全部工具", R.mipmap.v5_all, 8));
        return list;
    }


    /**
     * Pairs a group label with its item list; the list passed in is stored as given.
     */
    public static class HomeFuncV5Bean {
        public String title;
        public List<HomeV5Bean> items;

        public HomeFuncV5Bean(String title, List<HomeV5Bean> items) {
            this.title = title;
            this.items = items;
        }
    }


}
