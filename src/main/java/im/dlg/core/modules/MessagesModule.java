package im.dlg.core.modules;

import im.dlg.core.api.updates.MessageUpdate;
import im.dlg.core.dialog.bridge.DialogsController;
import im.dlg.core.entity.RidMapping;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.id.UniqueId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The messages: the dialogs module, and the random ids the client keeps for messages.
 */
public class MessagesModule extends BaseModule {

    private final DialogsController dialogs;
    private final RidStorage ridStorage = new RidStorage();
    private final AtomicLong rids = new AtomicLong();

    public MessagesModule(ActorHost host) {
        super(host);
        dialogs = new DialogsController(host);
    }

    public DialogsController dialogs() {
        return dialogs;
    }

    /**
     * The users the messages refer to, their senders and the senders of the messages they quote,
     * by the ids UsersModule loads.
     */
    public List<UniqueId> relatedIds(List<MessageUpdate> updates) {
        // The set drops repeats, so a sender of several messages is listed once, and it keeps the
        // order in which ids were first met.
        Set<UniqueId> ids = new LinkedHashSet<>();
        for (MessageUpdate update : updates) {
            ids.add(new UniqueId(UsersModule.USER, update.getSenderId()));
            if (update.getExtra() != null) {
                // Quoted messages are walked the same way, so their senders and anything they
                // quote in turn are added too.
                ids.addAll(relatedIds(update.getExtra().getMessages()));
            }
        }
        return new ArrayList<>(ids);
    }

    /**
     * The stored mappings of the messages that have one.
     */
    public AsyncRunner<Map<UniqueId, RidMapping>> loadRidMappings(List<UniqueId> ids) {
        Map<UniqueId, RidMapping> found = new HashMap<>();
        for (UniqueId id : ids) {
            // Ids without a mapping are left out of the map rather than mapped to null.
            if (ridStorage.mappings.containsKey(id)) {
                found.put(id, ridStorage.mappings.get(id));
            }
        }
        return AsyncRunner.success(found);
    }

    /**
     * The id of the message the client keeps under the rid; null when it keeps none.
     */
    public UniqueId messageId(long rid) {
        // This scans every mapping. If two messages share a rid, the one returned depends on the
        // map's iteration order.
        for (Map.Entry<UniqueId, RidMapping> mapping : ridStorage.mappings.entrySet()) {
            if (mapping.getValue().getRid() == rid) {
                return mapping.getKey();
            }
        }
        return null;
    }

    public Long nextRid() {
        // The counter starts at 0 for each module, so the first rid is 1.
        return rids.incrementAndGet();
    }

    public RidStorage ridStorage() {
        return ridStorage;
    }
}
