package app.events;

/**
 * Posted when text recognition of a page changed, so the page list reloads.
 */
public class TextRecChangeEvent {
    public TextRecChangeEvent() {
    }
}
