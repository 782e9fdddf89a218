package app.download.listener;

/** Progress listener of a started download (see app.download.api.ProgressListener). */
public interface ProgressListener extends app.download.api.ProgressListener {
}
