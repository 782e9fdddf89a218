/*
 * Holds one shared, mutable static listener of the empty Callback type.
 */
package app.channel;

public final class Callbacks {

    public static Callback listener;

    public interface Callback {
    }
}
