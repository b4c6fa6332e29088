package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Captures a user id and a text, and forwards both with the handle to MessengerCore.runSendMessage
 * when started.
 */
final class SendMessageCommand implements ResponseListener {

    /**
     * The uid and text are kept as given. A null text or any uid value is not rejected here and
     * reaches runSendMessage unchanged.
     */
    public static ResponseListener create(MessengerCore owner, int uid, String text) {
        return new SendMessageCommand(owner, uid, text);
    }

    private final MessengerCore owner;
    private final int uid;
    private final String text;

    private SendMessageCommand(MessengerCore owner, int uid, String text) {
        this.owner = owner;
        this.uid = uid;
        this.text = text;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The fields are final, so every start uses the values given at creation, whatever happens
        // after that.
        MessengerCore.runSendMessage(owner, uid, text, handle);
    }
}
