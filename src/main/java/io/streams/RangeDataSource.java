package io.streams;

import java.io.IOException;

/**
 * Wraps an underlying data source such that only a certain section
 * of the source is visible and accessible.
 */
public final class RangeDataSource implements DataSource {
    
    public final long offset;
    public final long length;
    public final DataSource delegate;
    
    /**
     * Wraps an underlying data source such that everything from the given
     * offset to the end of the source is visible.
     */
    public RangeDataSource(DataSource delegate, long offset) {
        long delegateLength = delegate.length();
        // The length is fixed here. If the offset lies past the delegate's end, the length is
        // negative, and every read at pos 0 or above returns -1.
        long sliceLength = delegateLength - offset;
        this.delegate = delegate;
        this.offset = offset;
        this.length = sliceLength;
    }
    
    @Override
    public final void close() throws IOException {
        delegate.close();
    }
    
    @Override
    public final long length() {
        return length;
    }
    
    @Override
    public final int readAt(int destOffset, int destLength, long pos, byte[] buffer) throws IOException {
        if(pos >= length) return -1;
        // Clamps the read to the slice end. For example, length 100, pos 90 and destLength 50 read
        // at most 10 bytes, starting at delegate position offset + 90.
        long adjustedLength = Math.min(destLength, length - pos);
        return delegate.readAt(destOffset, (int) adjustedLength, offset + pos, buffer);
    }
    
    @Override
    public final int readByteAt(long pos) throws IOException {
        if(pos >= length) return -1;
        return delegate.readByteAt(offset +  pos);
    }
}
