package app.event;

/**
 * Posted when an exam-paper ("sj") edit of the current page is ready.
 */
public class SjEvent {
    public SjEvent() {
    }
}
