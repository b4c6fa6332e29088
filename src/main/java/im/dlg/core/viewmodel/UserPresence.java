package im.dlg.core.viewmodel;

/**
 * Whether a user is online, as the server last told.
 */
public class UserPresence {

    public enum PresenceStatus {
        ONLINE, OFFLINE
    }

    /**
     * Final, so a change of presence means setting a new UserPresence on the observable.
     */
    private final PresenceStatus status;

    public UserPresence(PresenceStatus status) {
        this.status = status;
    }

    public PresenceStatus getStatus() {
        return status;
    }
}
