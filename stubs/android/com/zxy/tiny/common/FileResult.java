// Stand-in for the Tiny image compression library (com.zxy.tiny): the result of one file compression.
package com.zxy.tiny.common;

/** Outcome of compressing one file: where the result was written, or why it failed. */
public class FileResult {
    public boolean success;
    /** Path of the compressed file (null on failure). */
    public String outfile;
    public Throwable throwable;

    @Override
    public String toString() {
        return "FileResult{success=" + success + ", outfile=" + outfile + ", throwable=" + throwable + "}";
    }
}
