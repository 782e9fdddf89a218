/*
 * Holds one image of a batch by name and path, plus selection, filter and rotation state that
 * callers set on the public fields after construction.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

public class BatchImageBean {
    public String name;
    public String path;
    public String index;
    public boolean isSelect;
    public int filterMode;
    public int rotate;

    public BatchImageBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public BatchImageBean(String name, String path, String index) {
        this.name = name;
        this.path = path;
        this.index = index;
    }

    public BatchImageBean(String name, String path, String index, boolean isSelect) {
        this.name = name;
        this.path = path;
        this.index = index;
        this.isSelect = isSelect;
    }

    @Override
    public String toString() {
        // Prints only the path; index, selection, filter mode and rotation are left out.
        return "ImageBean{" +
                "path='" + path + '\'' +
                '}';
    }
}
