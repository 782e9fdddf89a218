/*
 * Builds the tool catalogues in code as lists of groups, each group filled by chaining add calls
 * that append ToolItemBean rows. getPdfList yields the conversion group, then the editing group.
 * getPdfV5List puts an image group in front of those two. getV5Json builds six groups
 * (recognition, image tools, study tools, the same two PDF groups and an ID-photo group) and
 * serializes them with Gson. Every getter builds new objects on each call, so a caller may change
 * the list it gets, and the same id can appear in more than one group.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the tool catalogue: a group title (typeName) and its tools. The tool grids
 * (AppsV2/AppsV5/PdfV2/PdfV5) flatten each group into a title-only header row followed by one row
 * per tool. The tool ids are the ones app.document.ToolLauncher dispatches on.
 */
public class ToolJsonBean {

    /**
     * 分组名
     */
    public String typeName;
    /**
     * 分组下的工具
     */
    public List<ToolItemBean> toolList = new ArrayList<>();

    /**
     * Empty constructor that leaves typeName null and toolList empty, so Gson can create groups
     * when reading catalogue JSON of the same shape.
     */
    public ToolJsonBean() {
    }

    public ToolJsonBean(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Adds one tool to this group and returns the group, so a catalogue reads as a chain.
     */
    public final ToolJsonBean add(String title, int id, String iconRes, String iconColor, int iconRadius) {
        // Each call appends at the end, so tools come out in call order; nothing checks for a
        // repeated id or title.
        toolList.add(new ToolItemBean(title, id, iconRes, iconColor, iconRadius));
        return this;
    }

    /**
     * One tool of a group, as it is read from the catalogue JSON.
     */
    public static class ToolItemBean {
        /**
         * 工具名
         */
        public String title;
        /**
         * 工具id，见ToolLauncher
         */
        public int id;
        /**
         * 图标的drawable名
         */
        public String iconRes;
        /**
         * 图标背景色
         */
        public String iconColor;
        /**
         * 图标圆角
         */
        public int iconRadius;

        /**
         * Argument-free constructor for building a tool from JSON; every field stays at its
         * default (null or 0) until it is set.
         */
        public ToolItemBean() {
        }

        public ToolItemBean(String title, int id, String iconRes, String iconColor, int iconRadius) {
            this.title = title;
            this.id = id;
            this.iconRes = iconRes;
            this.iconColor = iconColor;
            this.iconRadius = iconRadius;
        }
    }

    /**
     * PDF工具（PdfV2页）：转换、加水印、合并拆分
     */
    public static List<ToolJsonBean> getPdfList() {
        List<ToolJsonBean> list = new ArrayList<>();
        // The conversion group is listed before the editing group, and callers receive them in
        // that order.
        list.add(pdfConvertGroup());
        list.add(pdfEditGroup());
        return list;
    }

    /**
     * PDF工具（PdfV5页）：在PdfV2的基础上先列出图片转PDF
     */
    public static List<ToolJsonBean> getPdfV5List() {
        List<ToolJsonBean> list = new ArrayList<>();
        // This group repeats IMAGE_TO_PDF and IMAGE_TO_WORD, which getV5Json also places in its
        // own groups, so one id can back several tiles.
        list.add(new ToolJsonBean("图片转PDF")
                .add("图片转PDF", ToolIds.IMAGE_TO_PDF, "v5_pdf", "#4C7BFE", 100)
                .add("拍图转Word", ToolIds.IMAGE_TO_WORD, "tip_pdf_to_word", "#4C7BFE", 100));
        // The two PDF groups follow as fresh objects from getPdfList, so this list ends with the
        // same rows as getPdfList returns.
        list.addAll(getPdfList());
        return list;
    }

    /**
     * 全部工具（AppsV5页），以JSON给出，与服务端下发的applist同一格式
     */
    public static String getV5Json() {
        // Groups are written to the JSON array in list order: recognition, image tools, study
        // tools, the two PDF groups, then ID photos.
        List<ToolJsonBean> list = new ArrayList<>();
        list.add(new ToolJsonBean("识别翻译")
                .add("文字识别", ToolIds.OCR, "ic_app_0_0", "#4C7BFE", 100)
                .add("拍照翻译", ToolIds.IMAGE_TRANSLATE, "ic_app_0_1", "#12C28C", 100)
                .add("文本翻译", ToolIds.TEXT_TRANSLATE, "ic_app_0_1", "#12C28C", 100)
                .add("图片转文字", ToolIds.IMAGE_TO_TEXT, "ic_app_0_0", "#4C7BFE", 100)
                .add("拍图转Word", ToolIds.IMAGE_TO_WORD, "tip_pdf_to_word", "#4C7BFE", 100)
                .add("图片转Excel", ToolIds.IMAGE_TO_EXCEL, "ic_app_1_2", "#12C28C", 100));
        list.add(new ToolJsonBean("图片工具")
                .add("图片转PDF", ToolIds.IMAGE_TO_PDF, "v5_pdf", "#FF625E", 100)
                .add("拼图", ToolIds.PINTU, "ic_app_1_4", "#FF9F2E", 100)
                .add("长图拼接", ToolIds.LONG_IMAGE, "ic_app_1_4", "#FF9F2E", 100)
                .add("加水印", ToolIds.ADD_WATERMARK, "tool15", "#4C7BFE", 100)
                .add("加文字", ToolIds.ADD_TEXT, "tool16", "#4C7BFE", 100)
                .add("图片编辑", ToolIds.IMAGE_EDIT, "tool17", "#4C7BFE", 100)
                .add("添加签名", ToolIds.ADD_SIGN, "tool18", "#4C7BFE", 100)
                .add("图片压缩", ToolIds.COMPRESS, "tool24", "#12C28C", 100)
                .add("修改DPI", ToolIds.IMAGE_DPI, "tool25", "#12C28C", 100)
                .add("拍照计数", ToolIds.COUNT, "tool27", "#12C28C", 100));
        list.add(new ToolJsonBean("学习工具")
                .add("手写擦除", ToolIds.HANDWRITING_ERASE, "tool23", "#FF625E", 100)
                .add("试卷还原", ToolIds.PAPER_RESTORE, "ic_doc_sj", "#FF625E", 100)
                .add("作业检查", ToolIds.WORK_CHECK, "tool55", "#FF625E", 100)
                .add("去水印", ToolIds.WATERMARK_REMOVAL, "tool55", "#FF625E", 100));
        // The PDF groups sit between the study tools and the ID-photo group.
        list.addAll(getPdfList());
        list.add(new ToolJsonBean("证件照")
                .add("一寸照", ToolIds.ZJZ_ONE_INCH, "ic_doc_zjz", "#4C7BFE", 100)
                .add("二寸照", ToolIds.ZJZ_TWO_INCH, "ic_doc_zjz", "#4C7BFE", 100)
                .add("其它尺寸", ToolIds.ZJZ_TYPES, "ic_doc_zjz_b", "#4C7BFE", 100)
                .add("换底色", ToolIds.ZJZ_BACKGROUND, "ic_doc_zjz_b", "#4C7BFE", 100));
        // Gson writes the public fields by their names (typeName and toolList, and title, id,
        // iconRes, iconColor and iconRadius for each tool), so these are the keys the catalogue
        // JSON carries.
        return new Gson().toJson(list);
    }

    /**
     * Eight conversion tools with ids 200, 201 and 203 to 208; PDF_ADD_WATERMARK (202) is in the
     * editing group instead.
     */
    private static ToolJsonBean pdfConvertGroup() {
        return new ToolJsonBean("PDF转换")
                .add("PDF转图片", ToolIds.PDF_TO_IMAGE, "ic_format_pdf", "#FF625E", 100)
                .add("PDF转文本", ToolIds.PDF_TO_TEXT, "ic_format_pdf", "#FF625E", 100)
                .add("PDF转Word", ToolIds.PDF_TO_WORD, "tip_pdf_to_word", "#4C7BFE", 100)
                .add("PDF转Excel", ToolIds.PDF_TO_EXCEL, "tip_pdf_to_excel", "#12C28C", 100)
                .add("PDF转PPT", ToolIds.PDF_TO_PPT, "tip_pdf_to_ppt", "#FF9F2E", 100)
                .add("Word转PDF", ToolIds.WORD_TO_PDF, "ic_fm_word", "#4C7BFE", 100)
                .add("Excel转PDF", ToolIds.EXCEL_TO_PDF, "ic_fm_excel", "#12C28C", 100)
                .add("PPT转PDF", ToolIds.PPT_TO_PDF, "ic_fm_ppt", "#FF9F2E", 100);
    }

    /**
     * Editing group: ids 202, 210 and 211.
     */
    private static ToolJsonBean pdfEditGroup() {
        return new ToolJsonBean("PDF编辑")
                .add("PDF加水印", ToolIds.PDF_ADD_WATERMARK, "ic_format_pdf", "#FF625E", 100)
                .add("PDF合并", ToolIds.PDF_MERGE, "ic_format_pdf", "#FF625E", 100)
                .add("PDF拆分", ToolIds.PDF_SPLIT, "ic_format_pdf", "#FF625E", 100);
    }

    /**
     * Tool ids of the catalogue. The PDF tools are 200 + the app_type that PdfSelectInterfaceActivity
     * expects; 419 and 420 are the ids WatermarkRemovalActivity and WorkCheckActivity relaunch
     * themselves with.
     */
    public static final class ToolIds {
        /**
         * Recognition and translation tools, 100 to 105.
         */
        public static final int OCR = 100;
        public static final int IMAGE_TRANSLATE = 101;
        public static final int TEXT_TRANSLATE = 102;
        public static final int IMAGE_TO_TEXT = 103;
        public static final int IMAGE_TO_WORD = 104;
        public static final int IMAGE_TO_EXCEL = 105;

        /**
         * Subtracting PDF_BASE from a PDF id gives its app_type; for example, PDF_TO_WORD is 203,
         * so its app_type is 3.
         */
        public static final int PDF_BASE = 200;
        public static final int PDF_TO_IMAGE = PDF_BASE;
        public static final int PDF_TO_TEXT = PDF_BASE + 1;
        public static final int PDF_ADD_WATERMARK = PDF_BASE + 2;
        public static final int PDF_TO_WORD = PDF_BASE + 3;
        public static final int PDF_TO_EXCEL = PDF_BASE + 4;
        public static final int PDF_TO_PPT = PDF_BASE + 5;
        public static final int WORD_TO_PDF = PDF_BASE + 6;
        public static final int EXCEL_TO_PDF = PDF_BASE + 7;
        public static final int PPT_TO_PDF = PDF_BASE + 8;
        /**
         * Offset 9 has no constant, so PDF_MERGE is 210 and PDF_SPLIT is 211.
         */
        public static final int PDF_MERGE = PDF_BASE + 10;
        public static final int PDF_SPLIT = PDF_BASE + 11;
        /**
         * PDF_LAST is tied to PDF_SPLIT, so it is the highest PDF id, 211.
         */
        public static final int PDF_LAST = PDF_SPLIT;

        /**
         * ID-photo tools, 300 to 303.
         */
        public static final int ZJZ_ONE_INCH = 300;
        public static final int ZJZ_TWO_INCH = 301;
        public static final int ZJZ_TYPES = 302;
        public static final int ZJZ_BACKGROUND = 303;

        /**
         * Image and study tools use 410 to 423 with no gaps, so the next free id is 424.
         */
        public static final int IMAGE_TO_PDF = 410;
        public static final int PINTU = 411;
        public static final int LONG_IMAGE = 412;
        public static final int ADD_WATERMARK = 413;
        public static final int ADD_TEXT = 414;
        public static final int IMAGE_EDIT = 415;
        public static final int ADD_SIGN = 416;
        public static final int HANDWRITING_ERASE = 417;
        public static final int PAPER_RESTORE = 418;
        public static final int WATERMARK_REMOVAL = 419;
        public static final int WORK_CHECK = 420;
        public static final int COMPRESS = 421;
        public static final int IMAGE_DPI = 422;
        public static final int COUNT = 423;

        /**
         * Private constructor: the class only holds constants and is never instantiated.
         */
        private ToolIds() {
        }
    }
}
