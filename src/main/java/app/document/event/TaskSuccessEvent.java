package app.document.event;

import app.event.TaskChangeEvent;

/**
 * Posted when the task for filePath finished. As a TaskChangeEvent it also reaches the screens
 * that reload on task changes.
 */
public class TaskSuccessEvent extends TaskChangeEvent {
    public final String filePath;

    public TaskSuccessEvent(String filePath) {
        super(filePath);
        this.filePath = filePath;
    }
}
