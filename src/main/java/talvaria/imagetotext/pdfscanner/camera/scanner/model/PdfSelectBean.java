/*
 * Describes one choice in a PDF option picker: a title plus either a string value or an iText page
 * rectangle, set by the constructor used. Two static builders return new lists for page-number
 * placement and page size.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import util.AdLog;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.RectangleReadOnly;

import java.util.ArrayList;
import java.util.List;

public class PdfSelectBean {
    public String title;
    public boolean isSelect;



    public String value;


    /**
     * Page size for size choices; null for entries built with the other constructors.
     */
    public Rectangle extra;

    public PdfSelectBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public PdfSelectBean(String title, Rectangle extra) {
        this.title = title;
        this.extra = extra;
    }
    public PdfSelectBean(String title) {
        this.title = title;
    }


    public static List<PdfSelectBean> getPdfPageList() {
        List<PdfSelectBean> list = new ArrayList<>();
        list.add(new PdfSelectBean("无页码"));
        list.add(new PdfSelectBean("底部靠左"));
        list.add(new PdfSelectBean("底部居中"));
        list.add(new PdfSelectBean("底部居右"));
        return list;
    }

    public static List<PdfSelectBean> getPdfSizeList() {
        List<PdfSelectBean> list = new ArrayList<>();
        // The first entry uses a 1 by 1 rectangle at the origin instead of a named page size.
        list.add(new PdfSelectBean("自适应",new Rectangle(0, 0, 1, 1)));
        list.add(new PdfSelectBean("A4纵向", AdLog.A4));
        // Landscape swaps the portrait size: portrait height becomes the width and portrait width
        // the height, so a w by h page yields h by w with its lower-left at the origin.
        list.add(new PdfSelectBean("A4横向",new RectangleReadOnly(AdLog.A4.getTop() - AdLog.A4.getBottom(), AdLog.A4.getRight() - AdLog.A4.getLeft())));
        list.add(new PdfSelectBean("A3纵向",AdLog.A3));
        list.add(new PdfSelectBean("A3横向",new RectangleReadOnly(AdLog.A3.getTop() - AdLog.A3.getBottom(), AdLog.A3.getRight() - AdLog.A3.getLeft())));
        list.add(new PdfSelectBean("A5纵向",AdLog.A5));
        list.add(new PdfSelectBean("A5横向",new RectangleReadOnly(AdLog.A5.getTop() - AdLog.A5.getBottom(), AdLog.A5.getRight() - AdLog.A5.getLeft())));
        return list;
    }

}
