package app.event;

/**
 * Posted after documents were removed. It is a RefreshEvent, so the list screens that listen for
 * RefreshEvent reload too.
 */
public class DocRefreshEvent extends RefreshEvent {
    public DocRefreshEvent() {
    }
}
