package app.animation;

import java.util.List;

import entries.Entry;

/**
 * Strategy used when the first entry of the list is enabled.
 */
public final class EnabledStrategy extends Strategy {

    public EnabledStrategy(List<Entry> entries) {
        super(entries);
    }
}
