package keys;

/**
 * A named key for a value of type T kept in a property map (for example the destination, size and
 * "replacement text is link" flag of an image while it is rendered). Two keys are the same key
 * only when they are the same instance; the name is for reading logs.
 */
public class Key<T> {
    private final String name;

    public Key(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Key{name='" + name + "'}";
    }
}
