package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * The status part of a backend reply: code (200 means success) and the server's message.
 */
public class BaseApiStatusBean {
    public int code;
    public String message;
}
