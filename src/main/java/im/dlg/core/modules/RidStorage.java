package im.dlg.core.modules;

import im.dlg.core.entity.RidMapping;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.id.UniqueId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The random id the client keeps for each message, by the message's id.
 */
public class RidStorage {

    /**
     * This is a concurrent map because MessagesModule iterates it while saveAll may write. Null
     * keys and values throw NullPointerException.
     */
    final Map<UniqueId, RidMapping> mappings = new ConcurrentHashMap<>();

    public AsyncRunner<RpcResponse> saveAll(Map<UniqueId, RidMapping> saved) {
        // A new mapping for an id replaces the earlier one.
        mappings.putAll(saved);
        return AsyncRunner.success(null);
    }
}
