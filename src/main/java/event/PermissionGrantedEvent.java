package event;

import app.event.PermissionEvent;

/**
 * Posted by the screen that asked for the permission once it was granted. It is a PermissionEvent,
 * so the screens that listen for PermissionEvent run their deferred action.
 */
public class PermissionGrantedEvent extends PermissionEvent {
    public PermissionGrantedEvent() {
    }
}
