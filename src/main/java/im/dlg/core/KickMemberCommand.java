package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Captures a group id and a user id at construction, then forwards them with the handle to
 * runKickMember on start.
 */
final class KickMemberCommand implements ResponseListener {

    /**
     * After a successful kick, memberChanged removes the uid from the group's member set on the
     * main thread. It also sets membersCount to the new size.
     */
    public static ResponseListener create(MessengerCore owner, int gid, int uid) {
        return new KickMemberCommand(owner, gid, uid);
    }

    private final MessengerCore owner;
    private final int gid;
    private final int uid;

    private KickMemberCommand(MessengerCore owner, int gid, int uid) {
        this.owner = owner;
        this.gid = gid;
        this.uid = uid;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The arguments keep the order gid, then uid. No check is made that the user is a member.
        MessengerCore.runKickMember(owner, gid, uid, handle);
    }
}
