package app.event;

/**
 * A TaskEvent under the name the image screens listen for; taskName is the same value as text.
 */
public class TaskChangeEvent extends TaskEvent {
    public final String taskName;

    public TaskChangeEvent(String taskName) {
        super(taskName);
        this.taskName = taskName;
    }
}
