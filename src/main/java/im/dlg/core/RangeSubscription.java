package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Captures from and to at construction, then forwards them with the handle to runKickMember on
 * start.
 */
final class RangeSubscription implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int from, int to) {
        return new RangeSubscription(owner, from, to);
    }

    private final MessengerCore owner;
    private final int from;
    private final int to;

    private RangeSubscription(MessengerCore owner, int from, int to) {
        this.owner = owner;
        this.from = from;
        this.to = to;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The arguments keep the order from, then to. No check is made that the range is valid or
        // non-empty.
        MessengerCore.runKickMember(owner, from, to, handle);
    }
}
