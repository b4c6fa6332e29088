package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a group id and its about text for a deferred call to MessengerCore.runEditGroupAbout.
 * Creating the listener does nothing else.
 */
final class EditGroupAboutCommand implements ResponseListener {

    /**
     * On success runEditGroupAbout only forwards the result. group(gid).about keeps its old value
     * until the group is filled from the server again.
     */
    public static ResponseListener create(MessengerCore owner, int gid, String about) {
        return new EditGroupAboutCommand(owner, gid, about);
    }

    private final MessengerCore owner;
    private final int gid;
    private final String about;

    private EditGroupAboutCommand(MessengerCore owner, int gid, String about) {
        this.owner = owner;
        this.gid = gid;
        this.about = about;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The gid is forwarded without any check, so the id of an unknown group reaches the owner
        // unchanged.
        MessengerCore.runEditGroupAbout(owner, gid, about, handle);
    }
}
