package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.text.InputFilter;

/**
 * Length limit of the input dialog rows (document and page names, passwords, positions): at most
 * MAX_LENGTH characters, so a name still fits a file name once its suffix is added.
 */
public class TextLengthFilter extends InputFilter.LengthFilter {

    public static final int MAX_LENGTH = 50;

    public TextLengthFilter() {
        super(MAX_LENGTH);
    }
}
