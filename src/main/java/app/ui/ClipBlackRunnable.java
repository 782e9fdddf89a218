package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

    /**
     * Puts the activity's image into its imageLayout, the whole page selected (corners on its own
     * corners, set again after each rotation). Both fields are read when run() executes,
     * not at construction.
     */
    public final class ClipBlackRunnable implements Runnable {

        public final ImageClipBlackActivity activity;

        public ClipBlackRunnable(final ImageClipBlackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            final ImageClipBlackActivity clipActivity = activity;
            clipActivity.imageLayout.setUserImage(clipActivity.image);
        }
    }
