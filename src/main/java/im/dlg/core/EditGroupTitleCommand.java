package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Binds a group id and its new title at construction. Both reach MessengerCore.runEditGroupTitle
 * only when start runs.
 */
final class EditGroupTitleCommand implements ResponseListener {

    /**
     * On success runEditGroupTitle also sets group(gid).name to the new title on the main thread.
     * No other field of the group changes.
     */
    public static ResponseListener create(MessengerCore owner, int gid, String title) {
        return new EditGroupTitleCommand(owner, gid, title);
    }

    private final MessengerCore owner;
    private final int gid;
    private final String title;

    private EditGroupTitleCommand(MessengerCore owner, int gid, String title) {
        this.owner = owner;
        this.gid = gid;
        this.title = title;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The arguments keep the order owner, gid, title, handle, the order of the parameters of
        // runEditGroupTitle.
        MessengerCore.runEditGroupTitle(owner, gid, title, handle);
    }
}
