/*
 * Holds a stream buffer that openStream creates from the pool on first use and then wraps in a new
 * OooO0OO_2 on every call; close releases the buffer only if it was ever created. checkNotClosed
 * runs before each open, and a null pool given to the constructor falls back to OooO_2.OooOO0o().
 */
package pdf.cos;

import com.tom_roush.pdfbox.android.PDFBoxConfig;
import com.tom_roush.pdfbox.io.OooOO0_2;
import com.tom_roush.pdfbox.io.OooO_2;

import java.io.Closeable;
import java.io.IOException;

public final class CosStreamHolder extends CosStreamBase implements Closeable {
    public final OooO_2 pool;
    public OooOO0_2 stream;

    public final void checkNotClosed() throws IOException {
        OooOO0_2 buffer = this.stream;
        // A buffer that exists but whose OooO0OO field is null counts as closed, while a buffer
        // never created passes the check.
        if (buffer != null && buffer.OooO0OO == null) {
            throw new IOException(
                    "COSStream has been closed and cannot be read. " +
                            "Perhaps its enclosing PDDocument has been closed?");
        }
    }

    public final com.tom_roush.pdfbox.io.OooO0OO_2 openStream() throws IOException {
        checkNotClosed();

        if (stream == null) {
            int configValue = PDFBoxConfig.OooO00o;
            stream = new OooOO0_2(pool);
        }

        return new com.tom_roush.pdfbox.io.OooO0OO_2(stream);
    }

    @Override
    public final void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    public CosStreamHolder() {
        this(OooO_2.OooOO0o());
    }

    public CosStreamHolder(OooO_2 pool) {
        setInt(CosName.LENGTH, 0);
        this.pool = (pool == null) ? OooO_2.OooOO0o() : pool;
    }
}
