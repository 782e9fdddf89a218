package app.event;

/**
 * Posted when a permission the user was asked for has been granted, so a deferred action can run.
 */
public class PermissionEvent {
    public PermissionEvent() {
    }
}
