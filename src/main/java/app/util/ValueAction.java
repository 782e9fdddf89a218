package app.util;

/** A step that turns one value into another (for chaining checks of the download flow). */
public final class ValueAction {

    private ValueAction() {
    }

    public interface Action {
        Object apply(Object value);
    }

    /** Runs the actions in order, each on the previous result. */
    public static Object run(Object value, Action... actions) {
        Object current = value;
        if (actions != null) {
            for (Action action : actions) {
                current = action.apply(current);
            }
        }
        return current;
    }
}
