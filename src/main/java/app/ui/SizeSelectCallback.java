package app.ui;

/**
 * Receives the size picked in DialogPdfSize: the id of the checked box (normal, medium or small).
 */
public interface SizeSelectCallback {
    void onSizeSelected(int sizeId);
}
