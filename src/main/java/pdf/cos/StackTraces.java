package pdf.cos;

/**
 * Marker object LogSink holds as its delegate for variant 4; none of LogSink's members can read
 * it (each casts the delegate to another type), so it carries no state.
 */
public final class StackTraces {
}
