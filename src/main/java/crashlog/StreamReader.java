package crashlog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Reads a process stream line by line into lines on its own thread, until the stream ends. */
public final class StreamReader extends Thread {
    private final InputStream stream;
    private final List<String> lines;

    public StreamReader(InputStream stream, List<String> lines) {
        super("crash-log-reader");
        this.stream = stream;
        this.lines = lines;
        setDaemon(true);
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException ignored) {
            // the process was destroyed; the lines read so far stay
        }
    }
}
