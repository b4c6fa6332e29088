package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a search query until start and then forwards it to MessengerCore.runSearchUsers with the
 * handle.
 */
final class SearchUsersCommand implements ResponseListener {

    /**
     * The query is kept as a String reference. Strings cannot change, so nothing the caller does
     * later alters what start sends.
     */
    public static ResponseListener create(MessengerCore owner, String query) {
        return new SearchUsersCommand(owner, query);
    }

    private final MessengerCore owner;
    private final String query;

    private SearchUsersCommand(MessengerCore owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The query is forwarded as given, with no null or empty check done in this class.
        MessengerCore.runSearchUsers(owner, query, handle);
    }
}
