package entries;

/**
 * One entry of a list that a strategy is chosen for; only its enabled state is read.
 */
public class Entry {
    private final boolean enabled;

    public Entry(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
