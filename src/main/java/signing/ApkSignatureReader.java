package signing;

import com.baidu.appwalle.SignatureNotFoundException;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block (the block before the ZIP central directory that holds the v2
 * signature and extra id/value pairs such as channel data) of an APK file.
 */
public final class ApkSignatureReader {

    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int BLOCK_MIN_SIZE = 32;

    private ApkSignatureReader() {
    }

    /** The id/value pairs of a signing block and where the block starts in the file. */
    public static final class SigningBlock {
        /** The pairs section of the block (without the size fields and the magic). */
        public final ByteBuffer contents;
        public final long offset;

        SigningBlock(ByteBuffer contents, long offset) {
            this.contents = contents;
            this.offset = offset;
        }
    }

    /** Finds the signing block of the APK open in channel. */
    public static SigningBlock findSigningBlock(FileChannel channel) throws IOException, SignatureNotFoundException {
        long centralDirOffset = findCentralDirectoryOffset(channel);
        if (centralDirOffset < BLOCK_MIN_SIZE) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        // Footer: uint64 size of block, then the 16-byte magic, right before the central directory.
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(centralDirOffset - 24);
        readFully(channel, footer);
        footer.flip();
        long footerSize = footer.getLong(0);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        if (footerSize < footer.capacity() || footerSize > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + footerSize);
        }
        int totalSize = (int) (footerSize + 8);
        long blockOffset = centralDirOffset - totalSize;
        if (blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range: " + blockOffset);
        }
        ByteBuffer block = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(blockOffset);
        readFully(channel, block);
        block.flip();
        long headerSize = block.getLong(0);
        if (headerSize != footerSize) {
            throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match");
        }
        // Pairs sit between the leading size field and the trailing size + magic.
        ByteBuffer pairs = slice(block, 8, totalSize - 24);
        return new SigningBlock(pairs, blockOffset);
    }

    /** The id/value pairs of the block contents: uint64 length, uint32 id, value bytes. */
    public static Map<Integer, ByteBuffer> parseIdValues(ByteBuffer contents) throws SignatureNotFoundException {
        ByteBuffer pairs = contents.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        int entry = 0;
        try {
            while (pairs.hasRemaining()) {
                entry++;
                if (pairs.remaining() < 8) {
                    throw new SignatureNotFoundException("Insufficient data to read size of entry #" + entry);
                }
                long length = pairs.getLong();
                if (length < 4 || length > Integer.MAX_VALUE) {
                    throw new SignatureNotFoundException("Entry #" + entry + " size out of range: " + length);
                }
                int next = pairs.position() + (int) length;
                if ((int) length > pairs.remaining()) {
                    throw new SignatureNotFoundException("Entry #" + entry + " size out of range: " + length);
                }
                int id = pairs.getInt();
                result.put(id, slice(pairs, pairs.position(), next));
                pairs.position(next);
            }
        } catch (BufferUnderflowException e) {
            throw new SignatureNotFoundException("Malformed APK Signing Block");
        }
        return result;
    }

    private static long findCentralDirectoryOffset(FileChannel channel) throws IOException, SignatureNotFoundException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("Not a ZIP file");
        }
        int maxComment = (int) Math.min(MAX_COMMENT_SIZE, fileSize - EOCD_MIN_SIZE);
        int tailSize = maxComment + EOCD_MIN_SIZE;
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(fileSize - tailSize);
        readFully(channel, tail);
        tail.flip();
        // The End of Central Directory record is the last one whose comment length fits.
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = tailSize - EOCD_MIN_SIZE - comment;
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == comment) {
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        throw new SignatureNotFoundException("ZIP End of Central Directory record not found");
    }

    private static void readFully(FileChannel channel, ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
    }

    private static ByteBuffer slice(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        copy.limit(end);
        copy.position(start);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
