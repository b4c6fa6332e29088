package im.dlg.sdk.core;

import im.dlg.core.entity.Peer;
import im.dlg.sdk.controllers.ConversationIntents;
import im.dlg.sdk.controllers.activity.BaseActivity;

/**
 * Opens a peer's chat from a screen.
 */
public final class DialogOpener {

    private DialogOpener() {
    }

    public static void open(BaseActivity host, Peer peer) {
        host.startActivity(ConversationIntents.createIntent(peer, false, host));
    }
}
