package app.animation;

import java.util.List;

import entries.Entry;

/**
 * Strategy used when the first entry of the list is not enabled.
 */
public final class DefaultStrategy extends Strategy {

    public DefaultStrategy(List<Entry> entries) {
        super(entries);
    }
}
