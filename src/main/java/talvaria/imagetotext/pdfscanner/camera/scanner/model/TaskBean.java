package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * One page for the background image processor: the picture file, the filter to apply, whether it
 * is auto-cropped first, and the brightness (liangdu), contrast (duibidu) and saturation
 * (baohedu) adjustments, 0 meaning unchanged.
 */
public class TaskBean {
    public String filePath;
    public int filterMode;
    public boolean isCrop;
    public float liangdu;
    public float duibidu;
    public float baohedu;

    public TaskBean(int filterMode, boolean isCrop, float liangdu, float duibidu, float baohedu) {
        this.filterMode = filterMode;
        this.isCrop = isCrop;
        this.liangdu = liangdu;
        this.duibidu = duibidu;
        this.baohedu = baohedu;
    }
}
