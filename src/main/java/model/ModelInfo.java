package model;

import app.download.DownloadModel;

/** A stored download model as the compliance dialog sees it; model is never null. */
public final class ModelInfo {
    public final DownloadModel model;

    public ModelInfo(DownloadModel model) {
        this.model = model != null ? model : new DownloadModel();
    }
}
