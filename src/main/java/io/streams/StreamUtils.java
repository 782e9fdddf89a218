package io.streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static utility methods for stream processing.
 */
public final class StreamUtils {
    
    /**
     * Opens a resource using a specified classloader or - if that fails -
     * the thread's context classloader, the classloader that loaded this
     * class and Java itself.
     */
    public static InputStream openResource(ClassLoader loader, String name) {
        InputStream stream = null;
        // Strip leading /, if any.
        if(name.startsWith("/")) name = name.substring(1);
        // Try loader, if present.
        if(loader != null) {
            stream = loader.getResourceAsStream(name);
            if(stream != null) return stream;
        }
        
        // Try thread classloader.
        try {
          // Any failure while getting the context loader is swallowed, so the lookup falls through
          // to the remaining loaders.
          ClassLoader ctxLoader = Thread.currentThread().getContextClassLoader();
          if(ctxLoader != null) stream = ctxLoader.getResourceAsStream(name);
        } catch(Throwable t) {}
        
        if(stream != null) return stream;

        // Try the classloader that loaded this class.
        stream = StreamUtils.class.getResourceAsStream("/" + name);
        if(stream != null) return stream;

        // Try Java's own class loader.
        return ClassLoader.getSystemResourceAsStream(name);
    }
    
    /**
     * Reads all remaining bytes of the stream into a byte array. The caller
     * remains responsible for closing the stream.
     */
    public static byte[] readStream(InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while(true) {
            int length = in.read(buffer);
            // read returns -1 at end of stream. Because the buffer is never empty, any result
            // below 1 ends the loop.
            if(length < 1) break;
            baos.write(buffer, 0, length);
        }
        baos.close();
        return baos.toByteArray();
    }
}
