package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import java.io.Serializable;

/**
 * One kind of object that can be counted, read from assets/count/countType.json: type is the value
 * sent to the counting service, name the label shown in the list and desc a short hint.
 */
public class ImageCountTypeBean implements Serializable {
    public String type;
    public String name;
    public String desc;

    @Override
    public String toString() {
        return "ImageCountTypeBean{type=" + type + ", name=" + name + "}";
    }
}
