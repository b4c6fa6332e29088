/*
 * Base of the server's answers, each naming its rpc id.
 */
package im.dlg.core.network.parser;

import im.dlg.runtime.bser.BserObject;

public abstract class Response extends BserObject {

    public abstract int getRpcId();
}
