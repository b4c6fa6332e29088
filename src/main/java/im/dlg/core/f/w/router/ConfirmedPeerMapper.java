/*
 * Maps a Boolean item through RouterOps.confirmedPeer, paired with the OutPeer captured at
 * creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.api.OutPeer;
import im.dlg.runtime.function.Mapper;

final class ConfirmedPeerMapper implements Mapper {
    private final OutPeer dialog;

    private ConfirmedPeerMapper(OutPeer dialog) {
        this.dialog = dialog;
    }

    public static Mapper create(OutPeer dialog) {
        return new ConfirmedPeerMapper(dialog);
    }

    @Override
    public Object apply(Object item) {
        // Item must be a Boolean or null; any other type throws ClassCastException.
        return RouterOps.confirmedPeer(dialog, (Boolean) item);
    }
}
