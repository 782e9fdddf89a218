package app.event;

/**
 * Posted when a new exam-paper ("sj") page was added.
 */
public class SjNewEvent {
    public SjNewEvent() {
    }
}
