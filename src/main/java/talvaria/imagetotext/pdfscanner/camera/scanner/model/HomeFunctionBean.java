package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A function tile of the V2 home screens: its title (a string resource), its picture (bg, a
 * drawable) and the index the click handlers switch on, which does not follow list order.
 */
public class HomeFunctionBean {
    public int title;
    public int bg;
    public int index;

    public HomeFunctionBean(int title, int bg, int index) {
        this.title = title;
        this.bg = bg;
        this.index = index;
    }

    /**
     * The tool bar of DocListV2Activity: 0 scan, 1 text, 2 picture to Excel, 3 PDF tools, 4 ID
     * photo, 7 to Word, 40 translate, 41 count, 6 file import, 5 more.
     */
    public static List<HomeFunctionBean> getData() {
        List<HomeFunctionBean> list = new ArrayList<>();
        list.add(new HomeFunctionBean(R.string.doc_scan, R.drawable.ic_doc_scan, 0));
        list.add(new HomeFunctionBean(R.string.doc_textscan, R.drawable.ic_doc_text, 1));
        list.add(new HomeFunctionBean(R.string.doc_excel, R.drawable.ic_doc_excel, 2));
        list.add(new HomeFunctionBean(R.string.function_title4, R.drawable.ic_format_pdf, 3));
        list.add(new HomeFunctionBean(R.string.camera_type_zjz, R.drawable.ic_doc_zjz_b, 4));
        list.add(new HomeFunctionBean(R.string.doc_img_word, R.drawable.ic_to_word, 7));
        list.add(new HomeFunctionBean(R.string.camera_type_trans, R.drawable.ic_doc_sj, 40));
        list.add(new HomeFunctionBean(R.string.app_title_2_1, R.drawable.ic_to_susuan, 41));
        list.add(new HomeFunctionBean(R.string.camera_import_doc, R.drawable.ic_format_pdf, 6));
        list.add(new HomeFunctionBean(R.string.text_more, R.drawable.ic_doc_more, 5));
        return list;
    }

    /** The document bar of HomeV2Activity: 0 scan, 1 photograph, 2 WeChat import, 3 new folder. */
    public static List<HomeFunctionBean> getDocData() {
        List<HomeFunctionBean> list = new ArrayList<>();
        list.add(new HomeFunctionBean(R.string.doc_scan, R.drawable.ic_doc_scan, 0));
        list.add(new HomeFunctionBean(R.string.camera_import_pic, R.drawable.ic_doc_text, 1));
        list.add(new HomeFunctionBean(R.string.doc_wx_import, R.drawable.ic_doc_wx, 2));
        list.add(new HomeFunctionBean(R.string.input_title_new_folder, R.drawable.ic_format_folder, 3));
        return list;
    }
}
