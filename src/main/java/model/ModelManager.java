package model;

import ad.download.cache.NativeModelCache;

/** Finds the stored download model of an ad (by model id) for the compliance dialog. */
public final class ModelManager {

    public static final class Holder {
        public static final ModelManager INSTANCE = new ModelManager();
    }

    /** Info of the stored model; an unknown id gives an empty model (no url, no key). */
    public ModelInfo getModelInfo(long modelId) {
        return new ModelInfo(NativeModelCache.Holder.INSTANCE.getNativeModel(modelId));
    }
}
