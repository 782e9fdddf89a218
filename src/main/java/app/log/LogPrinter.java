/*
 * Sink that writes one already-built message with its priority and tag.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogPrinter {
	void print(int type, @Nullable String tag, @NonNull String message);
}
