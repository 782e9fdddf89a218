/*
 * Static facade over one shared LogManager, created in the static initializer. The formatting
 * methods go through logFormatted, which applies the thread's stashed tag and calls String.format
 * only when args are given. The plain-message methods call log directly with a null tag and no
 * formatting. Methods that take a boolean flag drop the message when the flag is false.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public final class Logger {
	public final static @NonNull LogManager manager;

	static {
		manager = new LogManager();
	}

	// debug
	public static void logDebug(final @NonNull String message, final @Nullable Object... args) {
		manager.logFormatted(message, Log.DEBUG, null, args);
	}

	public static void logObject(final @Nullable Object object) {
		final String message;
		if (object == null) {
			message = "null";
		} else if (object.getClass().isArray()) {
			if (object instanceof boolean[])
				message = Arrays.toString((boolean[]) object);
			else if (object instanceof byte[])
				message = Arrays.toString((byte[]) object);
			else if (object instanceof char[])
				message = Arrays.toString((char[]) object);
			else if (object instanceof short[])
				message = Arrays.toString((short[]) object);
			else if (object instanceof int[])
				message = Arrays.toString((int[]) object);
			else if (object instanceof long[])
				message = Arrays.toString((long[]) object);
			else if (object instanceof float[])
				message = Arrays.toString((float[]) object);
			else if (object instanceof double[])
				message = Arrays.toString((double[]) object);
			else if (object instanceof Object[])
				message = Arrays.deepToString((Object[]) object);
			else
				message = "Couldn't find a correct type for the object";
		} else
			message = object.toString();
		// This call passes no args, so object text containing '%' is printed as is.
		manager.logFormatted(message, Log.DEBUG, null);
	}

	// error
	public static void logErrorWithThrowable(final @NonNull String message, final @Nullable Throwable throwable, final @Nullable Object... args) {
		manager.logFormatted(message, Log.ERROR, throwable, args);
	}

	public static void logError(final @NonNull String message, final @Nullable Object... args) {
		manager.logFormatted(message, Log.ERROR, null, args);
	}

	// plain messages, passed without formatting
	public static void log(final @Nullable String message) {
		// Unlike logDebug, '%' sequences here are printed literally, and a null message becomes
		// the placeholder text.
		manager.log(Log.DEBUG, null, message, null);
	}

	/**
	 * Same order as LogManager.log: priority, tag, message, throwable.
	 */
	public static void log(final int priority, final @Nullable String tag, final @Nullable String message, final @Nullable Throwable throwable) {
		manager.log(priority, tag, message, throwable);
	}

	// info
	public static void logInfo(final @Nullable String message) {
		manager.log(Log.INFO, null, message, null);
	}

	// Calls with a leading flag log only when the flag is true.
	public static void warn(final boolean enabled, final @Nullable String message) {
		if (enabled) {
			manager.log(Log.WARN, null, message, null);
		}
	}

	public static void logWarn(final boolean enabled, final @Nullable String message) {
		// Same behaviour as warn, under a second name.
		warn(enabled, message);
	}

	public static void logError(final boolean enabled, final @Nullable String message) {
		if (enabled) {
			manager.log(Log.ERROR, null, message, null);
		}
	}

	public static void logException(final @Nullable Throwable throwable, final boolean enabled, final @Nullable String message) {
		if (enabled) {
			manager.log(Log.ERROR, null, message, throwable);
		}
	}
}
