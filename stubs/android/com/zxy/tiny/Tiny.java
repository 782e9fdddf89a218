// Stand-in for the Tiny image compression library (com.zxy.tiny): entry point and options.
package com.zxy.tiny;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: {@code Tiny.getInstance().source(path).asFile().withOptions(options).compressSync()}
 * compresses one file; {@code source(paths)} several. {@link #init} must run first (the
 * application is used for the default output folder and the screen size).
 */
public final class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    private Application application;
    private boolean debug;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** Keeps the application; debug logging follows the app's debuggable flag. */
    public void init(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("application can not be null");
        }
        this.application = application;
        this.debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Application getApplication() {
        if (application == null) {
            throw new IllegalStateException("Tiny is not initialized: call Tiny.getInstance().init(application)");
        }
        return application;
    }

    public boolean isDebug() {
        return debug;
    }

    /** One file to compress. */
    public CompressEngine source(String path) {
        return new CompressEngine(CompressEngine.SourceType.FILE, path);
    }

    /** Several files to compress, in order. */
    public CompressEngine source(List<String> paths) {
        return new CompressEngine(CompressEngine.SourceType.FILE_ARRAY, new ArrayList<>(paths));
    }

    /** How files are compressed and where the results go. */
    public static class FileCompressOptions {
        /** JPEG / WEBP quality 1-100; 0 uses 76. Ignored when {@link #size} is set. */
        public int quality;
        /** Target size in KB; when above 0 the quality (and, unless keeping the sampling, the
         * resolution) is lowered until the file fits. */
        public float size;
        /** Output file, or output folder (an existing folder or a path ending in "/"; always a
         * folder for several sources). Null writes to the app's cache folder "tiny". */
        public String outFilePath;
        /** Write the result over the source file. */
        public boolean overrideSource;
        /** Same as {@link #overrideSource}. */
        public boolean isReplaceOldFile;
        /** Delete the source file once its result is written elsewhere. */
        public boolean isDeleteOldFile;
        /** Keep the pixel size; otherwise pictures larger than the screen are scaled down to it. */
        public boolean isKeepSampling;
        /** Copy the source's EXIF tags to a JPEG result (else the pixels are turned upright). */
        public boolean isKeepExif;
        /** Sources up to this many KB are left alone by the callers. */
        public int ignoreBy;
        /** Output format; null keeps PNG / WEBP sources so and writes JPEG otherwise. */
        public Bitmap.CompressFormat compressFormat;
        /** Decoding pixel format; null means ARGB_8888. */
        public Bitmap.Config config;
    }
}
