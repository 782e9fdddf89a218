package app.event;

/**
 * Posted when a background image task changed; text names the task (usually its image path).
 */
public class TaskEvent {
    public final String text;

    public TaskEvent(String text) {
        this.text = text;
    }
}
