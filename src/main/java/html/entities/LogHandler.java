package html.entities;

import java.util.logging.Level;

/**
 * Receives log lines at a java.util.logging level; Level.OFF lines are dropped by implementations.
 */
public interface LogHandler {

    void log(Level level, String message);

    void logWithStackTrace(Level level, String message, Throwable throwable);
}
