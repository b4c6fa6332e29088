package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Binds an index now and forwards it to MessengerCore.runRevokeInviteLink when start supplies a handle.
 */
final class IndexUpdate implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int index) {
        return new IndexUpdate(owner, index);
    }

    private final MessengerCore owner;
    private final int index;

    private IndexUpdate(MessengerCore owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The index is passed through unchecked. The field is final, so it cannot change between
        // starts.
        MessengerCore.runRevokeInviteLink(owner, index, handle);
    }
}
