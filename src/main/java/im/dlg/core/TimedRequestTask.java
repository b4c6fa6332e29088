package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;
import im.dlg.core.entity.Peer;

/**
 * Captures a Peer, a long timestamp and a key, and defers the call to MessengerCore.runSetReaction
 * until start.
 */
final class TimedRequestTask implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, Peer peer, long timestamp, String key) {
        return new TimedRequestTask(owner, peer, timestamp, key);
    }

    private final MessengerCore owner;
    private final Peer request;
    private final long timestamp;
    private final String key;

    private TimedRequestTask(MessengerCore owner, Peer peer, long timestamp, String key) {
        this.owner = owner;
        this.request = peer;
        this.timestamp = timestamp;
        this.key = key;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The argument order is owner, peer, timestamp, key, handle. The timestamp and key are
        // forwarded unchecked and stay identical on every start.
        MessengerCore.runSetReaction(owner, request, timestamp, key, handle);
    }
}
