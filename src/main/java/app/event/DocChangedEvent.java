package app.event;

/**
 * Posted after a confirmed change of the documents (such as a removal). It is a RefreshEvent, so
 * the list screens that listen for RefreshEvent reload too.
 */
public class DocChangedEvent extends RefreshEvent {
    public DocChangedEvent() {
    }
}
