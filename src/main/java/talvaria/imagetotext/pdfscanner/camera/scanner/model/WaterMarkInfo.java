package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * A text watermark: the text, its colour, its size in screen pixels (scaled to the page when drawn)
 * and its opacity from 0 to 1.
 */
public class WaterMarkInfo {
    public String waterTxt;
    public int waterColor;
    public float waterSize;
    public float waterAlpha;

    public WaterMarkInfo(String waterTxt, int waterColor, float waterSize, float waterAlpha) {
        this.waterTxt = waterTxt;
        this.waterColor = waterColor;
        this.waterSize = waterSize;
        this.waterAlpha = waterAlpha;
    }
}
