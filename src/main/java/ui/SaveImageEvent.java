package ui;

/**
 * Posted when an ID photo is being saved.
 */
public class SaveImageEvent {
    public SaveImageEvent() {
    }
}
