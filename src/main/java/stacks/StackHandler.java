package stacks;

/**
 * Decides which tags may stay open on a tag stack.
 */
public interface StackHandler {

    boolean isAllowedTag(String tag);
}
