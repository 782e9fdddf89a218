/*
 * Holds an image's name and path; lastModified, selection and rotation are public fields that stay
 * at 0 or false until set.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

public class ImageBean {
    public String name;
    public String path;
    public long lastModified;
    public String index;
    public boolean isSelect;
    public int rotate;

    public ImageBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public ImageBean(String name, String path, String index) {
        this.name = name;
        this.path = path;
        this.index = index;
    }

    @Override
    public String toString() {
        // Only the path appears in the printed form.
        return "ImageBean{" +
                "path='" + path + '\'' +
                '}';
    }
}
