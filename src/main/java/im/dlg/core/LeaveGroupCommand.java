package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a group id and forwards it to MessengerCore.runLeaveGroup once start supplies a handle.
 */
final class LeaveGroupCommand implements ResponseListener {

    /**
     * On success runLeaveGroup sets group(gid).isMember to false. On failure the group is left as
     * it was.
     */
    public static ResponseListener create(MessengerCore owner, int gid) {
        return new LeaveGroupCommand(owner, gid);
    }

    private final MessengerCore owner;
    private final int gid;

    private LeaveGroupCommand(MessengerCore owner, int gid) {
        this.owner = owner;
        this.gid = gid;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The gid reaches the owner unchecked. Repeated starts repeat the same call with each
        // handle.
        MessengerCore.runLeaveGroup(owner, gid, handle);
    }
}
