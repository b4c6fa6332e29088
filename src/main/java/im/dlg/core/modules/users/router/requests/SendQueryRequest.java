package im.dlg.core.modules.users.router.requests;

import im.dlg.core.network.parser.Update;

/**
 * Asks the router to send an update-query.
 */
public final class SendQueryRequest {
    private final Update query;

    /**
     * The update object is kept as given, without a copy.
     */
    public SendQueryRequest(Update query) {
        this.query = query;
    }

    public Update getQuery() {
        return query;
    }
}
