package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.graphics.Bitmap;

/**
 * One wrong answer of a homework check: index is the position of its item in the check result,
 * name the label shown in the error list, errorImg the item's region cut from the page (made on
 * first display and kept).
 */
public class WorkCheckErrorBean {
    public int index;
    public String name;
    public Bitmap errorImg;

    public WorkCheckErrorBean(int index, String name, Bitmap errorImg) {
        this.index = index;
        this.name = name;
        this.errorImg = errorImg;
    }
}
