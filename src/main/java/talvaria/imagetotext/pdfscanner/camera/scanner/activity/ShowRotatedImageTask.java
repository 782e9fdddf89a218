/*
 * Runs on the UI thread after RotateSaveThread finishes: it hides the loading indicator and shows
 * the rotated clippedBitmap in the activity's image layout.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public final class ShowRotatedImageTask implements Runnable {

    public final RotateSaveThread thread;

    public ShowRotatedImageTask(RotateSaveThread rotateSaveThread) {
        thread = rotateSaveThread;
    }

    @Override
    public final void run() {
        ImageClipSignActivity activity = thread.activity;
        activity.hiddenLoading();
        activity.imageLayout.setImage(activity.clippedBitmap);
    }
}
