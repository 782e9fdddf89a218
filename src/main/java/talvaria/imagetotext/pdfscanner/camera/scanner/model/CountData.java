package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * One counted object of the photo-count tool: its box (left x, top y, width w, height h). The
 * server returns the boxes relative to the image size; ImageCountActivity scales them to the
 * displayed image, and ImageCountPaintView adds boxes the user taps in.
 */
public class CountData {
    public float x;
    public float y;
    public float w;
    public float h;

    public CountData() {
    }

    public CountData(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public String toString() {
        return "CountData{x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + '}';
    }
}
