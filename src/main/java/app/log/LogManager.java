/*
 * Central dispatcher. It builds one message text, appending a throwable's stack trace when there
 * is one, and hands it to each registered listener that reports itself loggable. Both methods
 * synchronize on the instance, so prints from different threads do not interleave. logFormatted
 * consumes the calling thread's stashed tag before it delegates to log.
 */
package app.log;

import log.ReportUploader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class LogManager {
	public final @NonNull ArrayList<LogListener> listeners = new ArrayList<>();
	public final @NonNull ThreadLocal<String> tag = new ThreadLocal<>();


	public final synchronized void log(final int type, final @Nullable String tag, final @Nullable String message, final @Nullable Throwable t) {
		String newMessage = message;
		// A message plus a throwable gives "text : trace". A throwable with no message gives the
		// trace alone.
		if (t != null && newMessage != null) {
			newMessage = newMessage + " : " + ReportUploader.getStackTraceString(t);
		}
		if (t != null && newMessage == null) {
			newMessage = ReportUploader.getStackTraceString(t);
		}
		// A null message with no throwable, or an empty one, becomes a placeholder, so listeners
		// never receive null or empty text.
		if (newMessage == null || newMessage.length() == 0) {
			newMessage = "Empty/NULL log message";
		}
		for (final LogListener listener : listeners) {
			if (listener.isLoggable()) {
				listener.print(type, tag, newMessage);
			}
		}
	}

	public final synchronized void logFormatted(final @NonNull String format,
	                                            final int type,
	                                            final @Nullable Throwable t,
	                                            final @Nullable Object... args) {
		// a tag stashed for this thread applies to one message only
		final String appliedTag;
		{
			final String stashedTag = tag.get();
			if (stashedTag != null) {
				tag.remove();
				appliedTag = stashedTag;
			} else {
				appliedTag = null;
			}
		}
		log(type,
				appliedTag,
				(args.length == 0) ? format : String.format(format, args), t);
	}

}
