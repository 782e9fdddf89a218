// Stand-in for the Tiny image compression library (com.zxy.tiny): what is to be compressed.
package com.zxy.tiny.core;

/** Holds the source given to Tiny.source(...) and its kind; {@link #asFile()} compresses it to files. */
public class CompressEngine {
    public enum SourceType {
        /** One file path (String). */
        FILE,
        /** Several file paths (List of String). */
        FILE_ARRAY
    }

    /** Kind of {@link #OooO0O0}. */
    public SourceType OooO00o;
    /** The source: a path or a list of paths. */
    public Object OooO0O0;

    public CompressEngine(SourceType type, Object source) {
        this.OooO00o = type;
        this.OooO0O0 = source;
    }

    /** Compression of the source to files. */
    public OooOOO_2 asFile() {
        OooOOO_2 engine = new OooOOO_2();
        engine.OooO00o = OooO00o;
        engine.OooO0O0 = OooO0O0;
        return engine;
    }
}
