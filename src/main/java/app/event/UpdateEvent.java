package app.event;

/**
 * Posted when recognised text of a document was updated.
 */
public class UpdateEvent {
    public UpdateEvent() {
    }
}
