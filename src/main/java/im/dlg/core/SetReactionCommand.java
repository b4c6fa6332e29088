package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;
import im.dlg.core.entity.Peer;

/**
 * Captures a Peer, a message's rid and a reaction's code, and defers the call to
 * MessengerCore.runSetReaction until start.
 */
final class SetReactionCommand implements ResponseListener {

    /**
     * rid is a long, unlike the int ids in the other commands. Narrowing it anywhere on this path
     * would lose the high bits of large values.
     */
    public static ResponseListener create(MessengerCore owner, Peer peer, long rid, String code) {
        return new SetReactionCommand(owner, peer, rid, code);
    }

    private final MessengerCore owner;
    private final Peer peer;
    private final long rid;
    private final String code;

    private SetReactionCommand(MessengerCore owner, Peer peer, long rid, String code) {
        this.owner = owner;
        this.peer = peer;
        this.rid = rid;
        this.code = code;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The argument order is owner, peer, rid, code, handle. The rid and code are forwarded
        // unchecked and stay identical on every start.
        MessengerCore.runSetReaction(owner, peer, rid, code, handle);
    }
}
