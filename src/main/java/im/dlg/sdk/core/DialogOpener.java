package im.dlg.sdk.core;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.Logger;
import im.dlg.sdk.controllers.ConversationIntents;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.util.AppServices;

/**
 * Opens a peer's chat from a screen.
 */
public final class DialogOpener {

    private DialogOpener() {
    }

    public static void open(BaseActivity host, Peer peer) {
        host.startActivity(ConversationIntents.createIntent(peer, false, host));
    }

    /**
     * Calls the peer from a screen.
     */
    public static void startCall(BaseActivity host, Peer peer) {
        AppServices.messenger().doCall(peer).failure(e -> Logger.error("DialogOpener", e));
    }
}
