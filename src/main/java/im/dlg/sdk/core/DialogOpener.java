/*
 * Static helpers a screen uses to reach a peer. open starts the conversation screen with an intent
 * built by ConversationIntents. startCall asks the messenger to call the peer and, once the call
 * exists, starts the call screen on the main thread. A failed call is only logged, with nothing
 * shown to the user.
 */
package im.dlg.sdk.core;

import im.dlg.core.call.ActiveCall;
import im.dlg.core.entity.Peer;
import im.dlg.runtime.Logger;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.function.ResultListener;
import im.dlg.sdk.controllers.ConversationIntents;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.controllers.calls.CallActivity;
import im.dlg.sdk.util.AppServices;

/**
 * Opens a peer's chat, or calls the peer, from a screen.
 */
public final class DialogOpener {

    private DialogOpener() {
    }

    public static void open(BaseActivity host, Peer peer) {
        host.startActivity(ConversationIntents.createIntent(peer, false, host));
    }

    /**
     * Calls the peer, then shows the call.
     */
    public static void startCall(BaseActivity host, Peer peer) {
        AppServices.messenger().doCall(peer)
                .then((ResultListener<ActiveCall>) call -> MainThread.post(() -> host.startActivity(CallActivity.createIntent(host, call))))
                .failure(e -> Logger.error("DialogOpener", e));
    }
}
