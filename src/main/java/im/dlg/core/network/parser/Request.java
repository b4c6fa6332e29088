package im.dlg.core.network.parser;

import im.dlg.runtime.bser.BserObject;

/**
 * A call to the server; T is the response it expects back.
 */
public abstract class Request<T extends Response> extends BserObject {

    /**
     * The id of this message, in the numbering shared by requests and responses.
     */
    public abstract int getRpcId();
}
