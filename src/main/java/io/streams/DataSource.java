package io.streams;

import java.io.Closeable;
import java.io.IOException;

/** Random-access source of bytes (a file or a section of one). */
public interface DataSource extends Closeable {

    /** Number of bytes in the source. */
    long length();

    /**
     * Reads up to destLength bytes from position pos into buffer at destOffset; returns the number
     * read, or -1 when pos is at or past the end.
     */
    int readAt(int destOffset, int destLength, long pos, byte[] buffer) throws IOException;

    /** The byte at pos (0..255), or -1 when pos is at or past the end. */
    int readByteAt(long pos) throws IOException;

    @Override
    void close() throws IOException;
}
