package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Holds an owner and a short name until start is called. Nothing is sent or registered when the
 * listener is created.
 */
final class FindPeerByShortnameCommand implements ResponseListener {

    /**
     * The result is a new Peer built from the type and id the server resolves the name to. A
     * group's name resolves as well as a user's.
     */
    public static ResponseListener create(MessengerCore owner, String shortName) {
        return new FindPeerByShortnameCommand(owner, shortName);
    }

    private final MessengerCore owner;
    private final String shortName;

    private FindPeerByShortnameCommand(MessengerCore owner, String shortName) {
        this.owner = owner;
        this.shortName = shortName;
    }

    @Override
    public void start(ResponseHandle handle) {
        // Every start forwards the stored short name, so starting this listener twice repeats the
        // same call with each handle.
        MessengerCore.runFindPeerByShortname(owner, shortName, handle);
    }
}
