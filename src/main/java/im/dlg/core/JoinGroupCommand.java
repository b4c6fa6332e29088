package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a group id for a deferred call to MessengerCore.runJoinGroup. Creating the listener
 * performs no work.
 */
final class JoinGroupCommand implements ResponseListener {

    /**
     * runJoinGroup sets group(gid).pendingJoin to true at once. It clears it to null when the join
     * settles, on success and on failure.
     */
    public static ResponseListener create(MessengerCore owner, int gid) {
        return new JoinGroupCommand(owner, gid);
    }

    private final MessengerCore owner;
    private final int gid;

    private JoinGroupCommand(MessengerCore owner, int gid) {
        this.owner = owner;
        this.gid = gid;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The gid is forwarded without a check, and each start call repeats it with its own handle.
        MessengerCore.runJoinGroup(owner, gid, handle);
    }
}
