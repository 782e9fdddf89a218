package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tile of the V3 home: its title (a string resource), its icon and the index the click
 * handlers switch on.
 */
public class HomeV3Bean {
    public int title;
    public int res;
    public int index;

    public HomeV3Bean(int title, int res, int index) {
        this.title = title;
        this.res = res;
        this.index = index;
    }

    /** The top row: 0 document scan, 1 certificate scan, 2 text extraction, 3 ID photo. */
    public static List<HomeV3Bean> getTopData() {
        List<HomeV3Bean> list = new ArrayList<>();
        list.add(new HomeV3Bean(R.string.camera_type_2, R.drawable.ic_doc_scan, 0));
        list.add(new HomeV3Bean(R.string.camera_type_1, R.drawable.ic_doc_zjz, 1));
        list.add(new HomeV3Bean(R.string.app_title_0_0, R.drawable.ic_doc_text, 2));
        list.add(new HomeV3Bean(R.string.camera_type_zjz, R.drawable.ic_doc_zjz_b, 3));
        return list;
    }

    /** The function grid: 0 picture to PDF, 1 to Word, 2 exam paper, 3 PDF tools. */
    public static List<HomeV3Bean> getFuncData() {
        List<HomeV3Bean> list = new ArrayList<>();
        list.add(new HomeV3Bean(R.string.app_title_2_0, R.drawable.ic_format_pdf, 0));
        list.add(new HomeV3Bean(R.string.doc_img_word, R.drawable.ic_to_word, 1));
        list.add(new HomeV3Bean(R.string.camera_type_55, R.drawable.ic_doc_sj, 2));
        list.add(new HomeV3Bean(R.string.function_title4, R.drawable.ic_format_pdf, 3));
        return list;
    }
}
