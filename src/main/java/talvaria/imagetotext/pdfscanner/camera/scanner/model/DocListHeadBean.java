/*
 * Produces the list of head entries for the document screen, each a localized title, a numeric id
 * and a drawable resource id. The Context is used only to read string resources, and a package
 * check in AppConfig chooses between two fixed orderings.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.content.Context;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

import app.channel2.AppConfig;

public class DocListHeadBean {
    public String title;
    /**
     * A fixed id for the action, not the list position: in the scanner branch the entry with id 10
     * sits seventh and id 9 sits eighth.
     */
    public int index;
    public int res;


    public DocListHeadBean(String title, int index, int res) {
        this.title = title;
        this.res = res;
        this.index = index;
    }


    public static List<DocListHeadBean> getDefaultData(Context activity) {
        List<DocListHeadBean> list = new ArrayList<>();
        // The scanner branch yields eight entries with ids 0, 1, 2, 3, 4, 6, 10, 9 in that order;
        // ids 5, 7 and 8 never appear here.
        if (AppConfig.isScannerPackage()) {
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.doc_scan), 0, R.drawable.ic_doc_scan));
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.doc_textscan), 1, R.drawable.ic_doc_text));

            list.add(new DocListHeadBean(activity.getResources().getString(R.string.camera_type_1), 2, R.drawable.ic_doc_zjz));
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.doc_excel), 3, R.drawable.ic_doc_excel));
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.doc_img_word), 4, R.drawable.ic_to_word));

            list.add(new DocListHeadBean(activity.getResources().getString(R.string.camera_type_zjz), 6, R.drawable.ic_doc_zjz_b));
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.function_title4), 10, R.drawable.ic_format_pdf));
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.text_more), 9, R.drawable.ic_doc_more));
        } else {
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.doc_wx_import), 5, R.drawable.ic_doc_wx));

            list.add(new DocListHeadBean(activity.getResources().getString(R.string.doc_scan), 0, R.drawable.ic_doc_scan));
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.camera_type_1), 2, R.drawable.ic_doc_zjz));
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.doc_excel), 3, R.drawable.ic_doc_excel));
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.doc_img_word), 4, R.drawable.ic_to_word));

            list.add(new DocListHeadBean(activity.getResources().getString(R.string.doc_textscan), 1, R.drawable.ic_doc_text));

            list.add(new DocListHeadBean(activity.getResources().getString(R.string.camera_type_zjz), 6, R.drawable.ic_doc_zjz_b));


            list.add(new DocListHeadBean(activity.getResources().getString(R.string.camera_type_55), 7, R.drawable.ic_doc_sj));
            // This title is a literal rather than a string resource, so unlike the other entries
            // it is not read through the Context.
            list.add(new DocListHeadBean("速算批改", 8, R.drawable.ic_to_susuan));
            list.add(new DocListHeadBean(activity.getResources().getString(R.string.text_more), 9, R.drawable.ic_doc_more));
        }
        return list;
    }
}
