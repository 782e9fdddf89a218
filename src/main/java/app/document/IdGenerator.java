package app.document;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Names for records saved one per file (wrong questions, ...): the current time in milliseconds,
 * raised past the last id handed out so two saves in the same millisecond still differ.
 */
public final class IdGenerator {
    private static final AtomicLong LAST_ID = new AtomicLong();

    private IdGenerator() {
    }

    public static long nextId() {
        while (true) {
            long last = LAST_ID.get();
            long next = Math.max(System.currentTimeMillis(), last + 1);
            if (LAST_ID.compareAndSet(last, next)) {
                return next;
            }
        }
    }
}
