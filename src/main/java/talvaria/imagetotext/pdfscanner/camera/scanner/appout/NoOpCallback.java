package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import callback.Callback;

/**
 * Callback implementation that adds no members of its own.
 */
public final class NoOpCallback implements Callback {

}
