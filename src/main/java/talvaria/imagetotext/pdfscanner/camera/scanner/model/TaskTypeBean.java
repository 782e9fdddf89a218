package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * The processing state of one page picture, keyed by its path: type 0 while it waits or is being
 * processed, 2 once its result has been written.
 */
public class TaskTypeBean {
    public String path;
    public int type;

    public TaskTypeBean(String path) {
        this.path = path;
    }
}
