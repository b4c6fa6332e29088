package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a group id and a user id for a deferred call. Neither value is checked here.
 */
final class InviteMemberCommand implements ResponseListener {

    /**
     * After a successful invite, memberChanged adds the uid to the group's member set and fills
     * that user from the server if not met before.
     */
    public static ResponseListener create(MessengerCore owner, int gid, int uid) {
        return new InviteMemberCommand(owner, gid, uid);
    }

    private final MessengerCore owner;
    private final int gid;
    private final int uid;

    private InviteMemberCommand(MessengerCore owner, int gid, int uid) {
        this.owner = owner;
        this.gid = gid;
        this.uid = uid;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The values are passed as given, the group's id first, and forwarded unchanged on every
        // start.
        MessengerCore.runInviteMember(owner, gid, uid, handle);
    }
}
