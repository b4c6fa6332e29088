package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Captures a group id and a user's short name for a deferred call. No work happens until start
 * receives a handle.
 */
final class InviteMemberByShortnameCommand implements ResponseListener {

    /**
     * runInviteMemberByShortname rejects with IllegalArgumentException when the name resolves to a
     * peer that is not PRIVATE. In that case no invite is sent.
     */
    public static ResponseListener create(MessengerCore owner, int gid, String shortName) {
        return new InviteMemberByShortnameCommand(owner, gid, shortName);
    }

    private final MessengerCore owner;
    private final int gid;
    private final String shortName;

    private InviteMemberByShortnameCommand(MessengerCore owner, int gid, String shortName) {
        this.owner = owner;
        this.gid = gid;
        this.shortName = shortName;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The gid and short name are passed through unchecked, and the handle is appended as the
        // last argument.
        MessengerCore.runInviteMemberByShortname(owner, gid, shortName, handle);
    }
}
