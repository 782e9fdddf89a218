package app.download.install;

/** Switches of the install step. */
public final class InstallConfig {

    private InstallConfig() {
    }

    public static final class Options {
        /**
         * 0: installs requested while the app is in the background are queued until it resumes;
         * 1: such requests are dropped.
         */
        public static int installMode = 0;

        private Options() {
        }
    }
}
