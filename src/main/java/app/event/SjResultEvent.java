package app.event;

/**
 * Carries the server result of an exam-paper ("sj") recognition.
 */
public class SjResultEvent {
    public final String result;

    public SjResultEvent(String result) {
        this.result = result;
    }
}
