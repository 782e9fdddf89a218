package messages;

/**
 * Posted when documents were moved to the recycle bin; the main screen offers a link to it.
 */
public class RecycleEvent {
    public RecycleEvent() {
    }
}
