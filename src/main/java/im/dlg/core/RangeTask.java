package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a from and to pair for a deferred call. Neither value is ordered or range-checked here.
 */
final class RangeTask implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int from, int to) {
        return new RangeTask(owner, from, to);
    }

    private final MessengerCore owner;
    private final int from;
    private final int to;

    private RangeTask(MessengerCore owner, int from, int to) {
        this.owner = owner;
        this.from = from;
        this.to = to;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The values are passed as given, so from may exceed to and still be forwarded unchanged.
        MessengerCore.runInviteMember(owner, from, to, handle);
    }
}
