/*
 * Contract for log sinks: LogManager calls print only when isLoggable returns true.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogListener {
	void print(final int type, @Nullable String tag, final @NonNull String message);

	boolean isLoggable();
}
