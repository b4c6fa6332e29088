package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a group id and a short name until start and then forwards them to
 * MessengerCore.runEditGroupShortName. The constructor does no validation.
 */
final class EditGroupShortNameCommand implements ResponseListener {

    /**
     * On success runEditGroupShortName only forwards the result. group(gid).shortName keeps its
     * old value until the group is filled from the server again by preloadGroup.
     */
    public static ResponseListener create(MessengerCore owner, int gid, String shortName) {
        return new EditGroupShortNameCommand(owner, gid, shortName);
    }

    private final MessengerCore owner;
    private final int gid;
    private final String shortName;

    private EditGroupShortNameCommand(MessengerCore owner, int gid, String shortName) {
        this.owner = owner;
        this.gid = gid;
        this.shortName = shortName;
    }

    @Override
    public void start(ResponseHandle handle) {
        // Repeated start calls forward the same gid and short name each time, with whichever handle
        // is given.
        MessengerCore.runEditGroupShortName(owner, gid, shortName, handle);
    }
}
