package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the first-run guide: title and des are string resource ids, bg is a mipmap id and
 * content the extra line that versions other than "v1" show under them.
 */
public class GuideBean {
    public int title;
    public int des;
    public int bg;
    public String content;

    public GuideBean(int title, int des, int bg, String content) {
        this.title = title;
        this.des = des;
        this.bg = bg;
        this.content = content;
    }

    /** The guide pages in order: scanning, text recognition, PDF export. */
    public static List<GuideBean> getData() {
        List<GuideBean> list = new ArrayList<>();
        list.add(new GuideBean(R.string.banner_title0, R.string.banner_des0, R.mipmap.ic_banner_0, "拍照即可生成清晰的扫描件"));
        list.add(new GuideBean(R.string.banner_title1, R.string.banner_des1, R.mipmap.ic_banner_1, "图片文字一键提取，可导出Word"));
        list.add(new GuideBean(R.string.banner_title2, R.string.banner_des2, R.mipmap.ic_banner_2, "多页合并导出PDF，随时分享"));
        return list;
    }
}
