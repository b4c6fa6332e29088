package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Binds a group id now and forwards it to MessengerCore.runRevokeInviteLink when start supplies a
 * handle.
 */
final class RevokeInviteLinkCommand implements ResponseListener {

    /**
     * This has the same shape as RequestInviteLinkCommand but calls runRevokeInviteLink. Swapping
     * the two sends the gid down the other path.
     */
    public static ResponseListener create(MessengerCore owner, int gid) {
        return new RevokeInviteLinkCommand(owner, gid);
    }

    private final MessengerCore owner;
    private final int gid;

    private RevokeInviteLinkCommand(MessengerCore owner, int gid) {
        this.owner = owner;
        this.gid = gid;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The gid is passed through unchecked. The field is final, so it cannot change between
        // starts.
        MessengerCore.runRevokeInviteLink(owner, gid, handle);
    }
}
