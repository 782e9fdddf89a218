package app.event;

/**
 * Posted when the document list has changed on disk; the list screens reload when they get it.
 */
public class RefreshEvent {
    public RefreshEvent() {
    }
}
