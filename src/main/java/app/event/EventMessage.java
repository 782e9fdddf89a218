package app.event;

/**
 * Asks the main screen to switch to the tab at index.
 */
public class EventMessage {
    public final int index;

    public EventMessage(int index) {
        this.index = index;
    }
}
