package im.dlg.core.network.parser;

import im.dlg.runtime.bser.BserObject;

/**
 * A change the server pushes to the client.
 */
public abstract class Update extends BserObject {
}
