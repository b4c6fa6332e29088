package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a user id and forwards it with the handle to MessengerCore.runAddContact once started.
 */
final class AddContactCommand implements ResponseListener {

    /**
     * Creating the listener sends nothing. runAddContact draws a new random id for each start, so
     * two starts send two different AddContact requests.
     */
    public static ResponseListener create(MessengerCore owner, int uid) {
        return new AddContactCommand(owner, uid);
    }

    private final MessengerCore owner;
    private final int uid;

    private AddContactCommand(MessengerCore owner, int uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The uid is passed without a check, and each start repeats the call with its own handle.
        MessengerCore.runAddContact(owner, uid, handle);
    }
}
