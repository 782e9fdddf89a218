package app.document.event;

import app.event.TaskChangeEvent;

/**
 * Posted when the task for filePath failed. As a TaskChangeEvent it also reaches the screens
 * that reload on task changes.
 */
public class TaskFailureEvent extends TaskChangeEvent {
    public final String filePath;

    public TaskFailureEvent(String filePath) {
        super(filePath);
        this.filePath = filePath;
    }
}
