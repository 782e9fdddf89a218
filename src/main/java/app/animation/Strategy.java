package app.animation;

import java.util.List;

import entries.Entry;

/**
 * Base of the strategies chosen for a list of entries; holds the list it was made for.
 */
public abstract class Strategy {
    protected final List<Entry> entries;

    protected Strategy(List<Entry> entries) {
        this.entries = entries;
    }
}
