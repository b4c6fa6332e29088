package im.dlg.core.dialog.updates.processing;

import im.dlg.core.network.parser.Update;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.dispatch.AsyncRunner;

/**
 * Processes the updates it accepts; null means the update is not one of them.
 */
public interface UpdateProcessor {

    /**
     * Returns null for updates it does not accept, so check before running.
     */
    AsyncRunner<RpcResponse> load(Update update);
}
