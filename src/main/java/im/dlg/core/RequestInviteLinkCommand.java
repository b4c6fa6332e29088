package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a group id and calls MessengerCore.runRequestInviteLink with it and the handle when
 * started.
 */
final class RequestInviteLinkCommand implements ResponseListener {

    /**
     * Creating the command does no work of its own. runRequestInviteLink is reached only when
     * start is called with a handle.
     */
    public static ResponseListener create(MessengerCore owner, int gid) {
        return new RequestInviteLinkCommand(owner, gid);
    }

    private final MessengerCore owner;
    private final int gid;

    private RequestInviteLinkCommand(MessengerCore owner, int gid) {
        this.owner = owner;
        this.gid = gid;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The gid is unchecked, and repeated start calls repeat the same call with each new handle.
        MessengerCore.runRequestInviteLink(owner, gid, handle);
    }
}
