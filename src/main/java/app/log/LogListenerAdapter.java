/*
 * Base listener that forwards every print to a stored printer. Subclasses still supply isLoggable,
 * which LogManager checks before each print.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class LogListenerAdapter implements LogListener {
	public final @NonNull LogPrinter delegate;

	public LogListenerAdapter(final @NonNull DefaultLogPrinter printer) {
		delegate = printer;
	}

	@Override
	public final void print(final int type, @Nullable String tag, final @NonNull String message) {
		delegate.print(type, tag, message);
	}
}
