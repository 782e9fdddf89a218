/*
 * Turns string event ids into readable labels. A static block fills one shared map with fixed
 * id-to-label pairs when the class is first initialised, and getEventLabel reads from it. Ids that
 * start with click_zhengjian_type_ skip the map: their label is a fixed leading text followed by
 * whatever comes after the id's last underscore. Any other id gets the label stored for it in the
 * map. Null, empty and unmapped ids get an empty string, and getEventLabel only reads the map,
 * never writes to it.
 */
package app.document;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Has only static members, so callers use the class directly and never need an instance.
 */
public final class TrackEventLabels {

    /**
     * The map is a raw type, so the compiler treats its keys and values as Object. That is why
     * getEventLabel casts whatever it reads back to String. The field is public, so the entries
     * are not limited to the ones added below.
     */
    public static final HashMap labels;

    /**
     * Runs once, when the JVM initialises the class, so the map is filled before getEventLabel or
     * any outside reader can reach it through the class.
     */
    static
    {
        // Must come before the first put; without it that put would throw a NullPointerException,
        // and the class would fail to initialise with an ExceptionInInitializerError.
        labels = new HashMap();
        // The entries are grouped by key prefix (tovip_, click_home_, click_v1_home_,
        // click_v1_app_, click_page1_menu_, click_page2_menu_, click_shortcut_). Each value is a
        // hyphen-separated label written as Unicode escapes, so a search in the source must use
        // the escaped form.
        labels.put("tovip_my_buy", "\u8DF3\u652F\u4ED8\u9875-\u6211\u7684-\u7ACB\u5373\u5347\u7EA7");
        labels.put("tovip_pdf_create_remove_water", "\u8DF3\u652F\u4ED8\u9875-\u751F\u6210pdf\u9875\u9762-\u53BB\u6C34\u5370\u6309\u94AE");
        labels.put("tovip_pdf_create_addwater", "\u8DF3\u652F\u4ED8\u9875-\u751F\u6210pdf\u9875\u9762-\u9632\u76D7\u7528\u6309\u94AE");
        labels.put("tovip_pdf_create_add_password", "\u8DF3\u652F\u4ED8\u9875-\u751F\u6210pdf\u9875\u9762-\u52A0\u5BC6\u6309\u94AE");
        labels.put("tovip_pdf_create_add_pagenumber", "\u8DF3\u652F\u4ED8\u9875-\u751F\u6210pdf\u9875\u9762-\u9875\u7801\u6309\u94AE");
        labels.put("tovip_pdf_create_dialog", "\u8DF3\u652F\u4ED8\u9875-\u751F\u6210pdf\u9875\u9762-\u5206\u4EAB\u6309\u94AE\u5F39\u6846");
        labels.put("tovip_share_dialog_remove_water", "\u8DF3\u652F\u4ED8\u9875-\u5206\u4EAB\u5F39\u6846-\u53BB\u6C34\u5370\u6309\u94AE");
        labels.put("tovip_share_dialog_pic", "\u8DF3\u652F\u4ED8\u9875-\u5206\u4EAB\u5F39\u6846-\u4EE5\u56FE\u7247\u5206\u4EAB");
        labels.put("tovip_share_dialog_zip", "\u8DF3\u652F\u4ED8\u9875-\u5206\u4EAB\u5F39\u6846-\u4EE5\u56FE\u7247\u538B\u7F29\u5305\u5206\u4EAB");
        labels.put("tovip_share_dialog_save_album", "\u8DF3\u652F\u4ED8\u9875-\u5206\u4EAB\u5F39\u6846-\u4FDD\u5B58\u5230\u76F8\u518C");
        labels.put("tovip_word", "\u8DF3\u652F\u4ED8\u9875-\u56FE\u7247\u8F6CWord\u7ED3\u679C\u9875");
        labels.put("tovip_excel", "\u8DF3\u652F\u4ED8\u9875-\u56FE\u7247\u8F6CExcel\u7ED3\u679C\u9875");
        labels.put("tovip_ocr", "\u8DF3\u652F\u4ED8\u9875-\u6587\u5B57\u8BC6\u522B\u7ED3\u679C\u9875");
        labels.put("tovip_edit_sign", "\u8DF3\u652F\u4ED8\u9875-\u6DFB\u52A0\u7B7E\u540D\u9875\u9762-\u4FDD\u5B58\u6309\u94AE");
        labels.put("tovip_edit_tumo", "\u8DF3\u652F\u4ED8\u9875-\u6D82\u62B9\u6C34\u5370\u9875\u9762-\u4FDD\u5B58\u6309\u94AE");
        labels.put("tovip_shijuan", "\u8DF3\u652F\u4ED8\u9875-\u8BD5\u5377\u8FD8\u539F");
        labels.put("tovip_zj", "\u8DF3\u652F\u4ED8\u9875-\u8BC1\u4EF6\u5236\u4F5C\u6216\u62FC\u56FE\u5BF9\u52FE");
        labels.put("tovip_pdftools_pdf2word", "\u8DF3\u652F\u4ED8\u9875-PDF\u5DE5\u5177\u7BB1-\u8F6CWord");
        // Keys in this group and the following ones are looked up by exact match only; a key
        // differing in case or with extra characters falls through to the empty-string result.
        labels.put("click_home_tools", "\u70B9\u51FB-\u9996\u9875-\u5DE5\u5177");
        labels.put("click_home_import_wx", "\u70B9\u51FB-\u9996\u9875-\u5FAE\u4FE1\u5BFC\u5165");
        labels.put("click_home_import_album", "\u70B9\u51FB-\u9996\u9875-\u76F8\u518C\u5BFC\u5165");
        labels.put("click_home_create_folder", "\u70B9\u51FB-\u9996\u9875-\u521B\u5EFA\u6587\u4EF6\u5939");
        labels.put("click_home_search", "\u70B9\u51FB-\u9996\u9875-\u641C\u7D22");
        labels.put("click_home_icon_zhengjian", "\u70B9\u51FB-\u9996\u9875-\u8BC1\u4EF6\u626B\u63CF");
        labels.put("click_home_icon_shijian", "\u70B9\u51FB-\u9996\u9875-\u8BD5\u5377\u8FD8\u539F");
        labels.put("click_home_icon_ocr", "\u70B9\u51FB-\u9996\u9875-\u63D0\u53D6\u6587\u5B57");
        labels.put("click_create_pdf", "\u70B9\u51FB-\u751F\u6210PDF");
        labels.put("click_create_pdf_share_jixu", "\u70B9\u51FB-\u751F\u6210PDF\u9875\u9762-\u5347\u7EA7VIP\u5F39\u6846-\u7EE7\u7EED\u5206\u4EAB");
        // An id with this prefix is matched by the startsWith test in getEventLabel before the map
        // is consulted, so that method builds this label instead of returning the stored value.
        // For "click_zhengjian_type_xxx" it produces the fixed leading text followed by "xxx".
        labels.put("click_zhengjian_type_xxx", "\u70B9\u51FB-\u8BC1\u4EF6-xxx\u0028\u8BC1\u4EF6\u540D\u5B57\u0029");
        labels.put("click_create_pdf_medium", "\u70B9\u51FB-\u751F\u6210PDF\u9009\u62E9\u5927\u5C0F-\u4E2D\u7B49");
        labels.put("click_create_pdf_normal", "\u70B9\u51FB-\u751F\u6210PDF\u9009\u62E9\u5927\u5C0F-\u539F\u59CB");
        labels.put("click_create_pdf_small", "\u70B9\u51FB-\u751F\u6210PDF\u9009\u62E9\u5927\u5C0F-\u8F83\u5C0F");
        labels.put("click_pintu", "\u70B9\u51FB-\u62FC\u56FE\u6309\u94AE");
        labels.put("click_share_dialog_zhuge", "\u70B9\u51FB-\u5206\u4EAB-\u9010\u4E2A\u5BFC\u51FA");
        labels.put("click_share_dialog_every_page", "\u70B9\u51FB-\u5206\u4EAB-\u6BCF\u4E00\u9875\u5BFC\u51FA\u4E3A\u4E00\u4E2APDF");
        // The click_v1_home_ and click_v1_app_ groups below have labels that start with a V1
        // marker instead of the leading text used by the earlier click_ keys. Keep that in mind
        // when grouping labels by their first segment.
        labels.put("click_v1_home_zhinengsaomiao", "V1\u9996\u9875-\u667A\u80FD\u626B\u63CF");
        labels.put("click_v1_home_tiquwenzi", "V1\u9996\u9875-\u63D0\u53D6\u6587\u5B57");
        labels.put("click_v1_home_saomiaozhnegjian", "V1\u9996\u9875-\u626B\u63CF\u8BC1\u4EF6");
        labels.put("click_v1_home_toexcel", "V1\u9996\u9875-\u8F6C\u8868\u683C");
        labels.put("click_v1_home_toword", "V1\u9996\u9875-\u8F6Cword");
        labels.put("click_v1_home_wchat", "V1\u9996\u9875-\u5FAE\u4FE1\u5BFC\u5165");
        labels.put("click_v1_home_zjz", "V1\u9996\u9875-\u62CD\u8BC1\u4EF6\u7167");
        labels.put("click_v1_home_shijuan", "V1\u9996\u9875-\u8BD5\u5377\u8FD8\u539F");
        labels.put("click_v1_home_susuan", "V1\u9996\u9875-\u901F\u7B97\u6279\u6539");
        labels.put("click_v1_home_more", "V1\u9996\u9875-\u66F4\u591A");
        labels.put("click_v1_home_create_folder", "V1\u9996\u9875-\u521B\u5EFA\u6587\u4EF6\u5939");
        labels.put("click_v1_home_search", "V1\u9996\u9875-\u641C\u7D22");
        labels.put("click_v1_home_sort", "V1\u9996\u9875-\u6392\u5E8F");
        labels.put("click_v1_home_select", "V1\u9996\u9875-\u9009\u62E9");
        labels.put("click_v1_home_album", "V1\u9996\u9875-\u53F3\u4E0B\u89D2\u76F8\u518C\u56FE\u6807\u70B9\u51FB");
        labels.put("click_v1_home_camera", "V1\u9996\u9875-\u53F3\u4E0B\u89D2\u76F8\u673A\u56FE\u6807\u70B9\u51FB");
        labels.put("click_v1_biji_add", "V1-\u7B14\u8BB0-\u6DFB\u52A0\u6309\u94AE");
        labels.put("click_v1_app_image2pdf", "V1-\u5E94\u7528-\u56FE\u7247\u8F6CPDF");
        labels.put("click_v1_app_pdf2image", "V1-\u5E94\u7528-PDF\u8F6C\u56FE\u7247");
        labels.put("click_v1_app_pdf2txt", "V1-\u5E94\u7528-PDF\u8F6C\u6587\u5B57");
        labels.put("click_v1_app_pdf_addwater", "V1-\u5E94\u7528-PDF\u52A0\u6C34\u5370");
        labels.put("click_v1_app_pdf2word", "V1-\u5E94\u7528-PDF\u8F6CWord");
        labels.put("click_v1_app_pdf2excel", "V1-\u5E94\u7528-PDF\u8F6C\u8868\u683C");
        labels.put("click_v1_app_pdf2ppt", "V1-\u5E94\u7528-PDF\u8F6CPPT");
        labels.put("click_v1_app_word2pdf", "V1-\u5E94\u7528-WORD\u8F6CPDF");
        labels.put("click_v1_app_excel2pdf", "V1-\u5E94\u7528-EXCEL\u8F6CPDF");
        labels.put("click_v1_app_ppt2pdf", "V1-\u5E94\u7528-PPT\u8F6CPDF");
        labels.put("click_v1_app_pdfmerge", "V1-\u5E94\u7528-PDF\u5408\u5E76");
        labels.put("click_v1_app_pdfsplit", "V1-\u5E94\u7528-PDF\u62C6\u5206");
        labels.put("click_v1_app_ocr", "V1-\u5E94\u7528-\u63D0\u53D6\u6587\u5B57");
        labels.put("click_v1_app_imagetrans", "V1-\u5E94\u7528-\u62CD\u7167\u7FFB\u8BD1");
        labels.put("click_v1_app_txttrans", "V1-\u5E94\u7528-\u6587\u5B57\u7FFB\u8BD1");
        labels.put("click_v1_app_image2txt", "V1-\u5E94\u7528-\u56FE\u7247\u8F6C\u6587\u5B57");
        labels.put("click_v1_app_paitu2word", "V1-\u5E94\u7528-\u62CD\u56FE\u8F6CWord");
        labels.put("click_v1_app_image2excel", "V1-\u5E94\u7528-\u56FE\u7247\u8F6CExcel");
        labels.put("click_v1_app_changtupinjie", "V1-\u5E94\u7528-\u957F\u56FE\u62FC\u63A5");
        labels.put("click_v1_app_addwater", "V1-\u5E94\u7528-\u6DFB\u52A0\u6C34\u5370");
        labels.put("click_v1_app_addtxt", "V1-\u5E94\u7528-\u6DFB\u52A0\u6587\u5B57");
        labels.put("click_v1_app_imageedit", "V1-\u5E94\u7528-\u56FE\u7247\u7F16\u8F91");
        labels.put("click_v1_app_addsign", "V1-\u5E94\u7528-\u6DFB\u52A0\u7B7E\u540D");
        labels.put("click_v1_app_pintu", "V1-\u5E94\u7528-\u62FC\u56FE");
        labels.put("click_v1_app_shouxiecachu", "V1-\u5E94\u7528-\u624B\u5199\u64E6\u9664");
        labels.put("click_v1_app_sjhy", "V1-\u5E94\u7528-\u8BD5\u5377\u8FD8\u539F");
        labels.put("click_v1_app_zuoyejiancha", "V1-\u5E94\u7528-\u4F5C\u4E1A\u68C0\u67E5");
        labels.put("click_v1_app_imagequshuiyin", "V1-\u5E94\u7528-\u56FE\u7247\u53BB\u6C34\u5370");
        labels.put("click_v1_app_imageyasuo", "V1-\u5E94\u7528-\u56FE\u7247\u538B\u7F29");
        labels.put("click_v1_app_imagedpi", "V1-\u5E94\u7528-\u4FEE\u6539DPI");
        labels.put("click_v1_app_yicun", "V1-\u5E94\u7528-\u4E00\u5BF8");
        labels.put("click_v1_app_ercun", "V1-\u5E94\u7528-\u4E8C\u5BF8");
        labels.put("click_v1_app_moresize", "V1-\u5E94\u7528-\u66F4\u591A\u5C3A\u5BF8");
        labels.put("click_v1_app_tihuandise", "V1-\u5E94\u7528-\u66FF\u6362\u5E95\u8272");
        // The page1 and page2 groups share several suffixes, such as _ocr, _2word and
        // _more_save2album. The full key decides which label comes back, so the same suffix can
        // map to different labels in the two groups.
        labels.put("click_page1_menu_ocr", "\u4E00\u7EA7\u9875\u9762-\u63D0\u53D6\u6587\u5B57");
        labels.put("click_page1_menu_2word", "\u4E00\u7EA7\u9875\u9762-\u8F6CWord");
        labels.put("click_page1_menu_2pdf", "\u4E00\u7EA7\u9875\u9762-\u751F\u6210PDF");
        labels.put("click_page1_menu_pintu", "\u4E00\u7EA7\u9875\u9762-\u62FC\u56FE");
        labels.put("click_page1_menu_share", "\u4E00\u7EA7\u9875\u9762-\u5BFC\u51FA");
        labels.put("click_page1_menu_gird", "\u4E00\u7EA7\u9875\u9762-\u7F51\u683C\u5217\u8868\u5E03\u5C40\u5207\u6362");
        labels.put("click_page1_menu_more", "\u4E00\u7EA7\u9875\u9762-\u53F3\u4E0A\u89D2\u66F4\u591A");
        labels.put("click_page1_menu_more_select", "\u4E00\u7EA7\u9875\u9762-\u66F4\u591A-\u9009\u62E9");
        labels.put("click_page1_menu_more_grid", "\u4E00\u7EA7\u9875\u9762-\u66F4\u591A-\u7F51\u683C");
        labels.put("click_page1_menu_more_label", "\u4E00\u7EA7\u9875\u9762-\u66F4\u591A-\u6807\u7B7E");
        labels.put("click_page1_menu_more_lock", "\u4E00\u7EA7\u9875\u9762-\u66F4\u591A-\u52A0\u9501");
        labels.put("click_page1_menu_more_print", "\u4E00\u7EA7\u9875\u9762-\u66F4\u591A-\u6253\u5370");
        labels.put("click_page1_menu_more_save2album", "\u4E00\u7EA7\u9875\u9762-\u66F4\u591A-\u4FDD\u5B58\u5230\u76F8\u518C");
        labels.put("click_page1_menu_more_sort", "\u4E00\u7EA7\u9875\u9762-\u66F4\u591A-\u6392\u5E8F");
        labels.put("click_page1_menu_more_batchedit", "\u4E00\u7EA7\u9875\u9762-\u66F4\u591A-\u6279\u91CF\u7F16\u8F91");
        labels.put("click_page2_menu_sign", "\u4E8C\u7EA7\u9875\u9762-\u7B7E\u540D");
        labels.put("click_page2_menu_2word", "\u4E8C\u7EA7\u9875\u9762-\u8F6CWord");
        labels.put("click_page2_menu_ocr", "\u4E8C\u7EA7\u9875\u9762-\u63D0\u53D6\u6587\u5B57");
        labels.put("click_page2_menu_edit", "\u4E8C\u7EA7\u9875\u9762-\u7F16\u8F91");
        labels.put("click_page2_menu_2excel", "\u4E8C\u7EA7\u9875\u9762-\u8F6CExcel");
        labels.put("click_page2_menu_roate", "\u4E8C\u7EA7\u9875\u9762-\u65CB\u8F6C");
        labels.put("click_page2_menu_tumo", "\u4E8C\u7EA7\u9875\u9762-\u6D82\u62B9");
        labels.put("click_page2_menu_water", "\u4E8C\u7EA7\u9875\u9762-\u52A0\u6C34\u5370");
        labels.put("click_page2_menu_addtxt", "\u4E8C\u7EA7\u9875\u9762-\u6DFB\u52A0\u6587\u5B57");
        labels.put("click_page2_menu_more_chongpai", "\u4E8C\u7EA7\u9875\u9762-\u66F4\u591A-\u91CD\u62CD");
        labels.put("click_page2_menu_more_delete", "\u4E8C\u7EA7\u9875\u9762-\u66F4\u591A-\u5220\u9664");
        labels.put("click_page2_menu_more_share", "\u4E8C\u7EA7\u9875\u9762-\u66F4\u591A-\u5206\u4EAB");
        labels.put("click_page2_menu_more_save2album", "\u4E8C\u7EA7\u9875\u9762-\u66F4\u591A-\u4FDD\u5B58\u5230\u76F8\u518C");
        labels.put("click_page2_menu_more_sort", "\u4E8C\u7EA7\u9875\u9762-\u66F4\u591A-\u6392\u5E8F");
        // Last entry; any id not put above, and not starting with the special prefix, makes
        // getEventLabel return an empty string.
        labels.put("click_shortcut_excel", "\u957F\u6309\u684C\u9762\u56FE\u6807-\u8868\u683C\u8BC6\u522B");
        labels.put("click_shortcut_translate", "\u957F\u6309\u684C\u9762\u56FE\u6807-\u62CD\u7167\u7FFB\u8BD1");
        labels.put("click_shortcut_ocr", "\u957F\u6309\u684C\u9762\u56FE\u6807-\u6587\u5B57\u8BC6\u522B");
        labels.put("click_shortcut_scan", "\u957F\u6309\u684C\u9762\u56FE\u6807-\u9AD8\u6E05\u626B\u63CF");
    }

    /**
     * Resolves an event id to its label in three steps. Null or empty ids return "". Ids with the
     * click_zhengjian_type_ prefix get a built label. All other ids go to the map, which gives the
     * stored String or "" when the key is absent. For example, "click_v1_app_pdfmerge" returns its
     * stored value, while "unknown_id" returns "".
     */
    public static String getEventLabel(String eventId)
    {
        // TextUtils.isEmpty is true for both null and a zero-length string, so this check also
        // protects the startsWith and lastIndexOf calls below from a NullPointerException.
        if(TextUtils.isEmpty(eventId))
            return "";
        // The prefix check comes before the map lookup on purpose, so that any number of type
        // names can be labelled without a map entry for each. Moving the lookup first would change
        // the result for any prefixed id that also appears as a key.
        if(eventId.startsWith("click_zhengjian_type_"))
        {
            // the document type name follows the last underscore
            StringBuilder stringbuilder = new StringBuilder();
            // This fixed leading text is the same for every type name; only the part appended
            // after it varies from call to call.
            stringbuilder.append("\u70B9\u51FB-\u8BC1\u4EF6-");
            // For "click_zhengjian_type_abc", the last underscore is at index 20, so i is 20 and
            // the type name starts at index 21.
            int i = eventId.lastIndexOf('_');
            String typeName = null;
            // The prefix itself contains underscores, so i is at least 20 here and typeName is always
            // set. An id equal to the bare prefix gives an empty typeName, and the result is just the
            // fixed text.
            if(i != -1)
            {
                eventId.substring(0, i);
                // Takes everything after the last underscore. A type name that itself contains an
                // underscore keeps only its final segment: "click_zhengjian_type_a_b" gives i = 22
                // and a type name of "b".
                typeName = eventId.substring(i + 1);
            }
            // Appends the extracted type name right after the fixed text, with no separator or
            // trimming. Whitespace or mixed case in the id therefore shows up unchanged in the
            // returned label.
            stringbuilder.append(typeName);
            return stringbuilder.toString();
        } else
        if(labels.containsKey(eventId))
            return (String)labels.get(eventId);
        else
            return "";
    }
}
