/*
 * Adapts the static DialogsPresenter.buildHistory to the Mapper interface. The presenter, updates,
 * both the existing and the new mappings, the messages and the peer are captured at creation. The
 * users map from the previous async step is appended as the last argument. References are stored
 * as given and are not copied.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds the history being built so the loaded users, a Map, reach DialogsPresenter.buildHistory.
 */
final class HistoryUsersMapper implements Mapper {

    private final DialogsPresenter owner;
    private final List updates;
    private final Map mappings;
    private final Map newMappings;
    private final ArrayList messages;
    private final Peer peer;

    private HistoryUsersMapper(DialogsPresenter owner, List updates, Map mappings, Map newMappings,
                               ArrayList messages, Peer peer) {
        this.owner = owner;
        this.updates = updates;
        this.mappings = mappings;
        this.newMappings = newMappings;
        this.messages = messages;
        this.peer = peer;
    }

    public static Mapper create(DialogsPresenter owner, List updates, Map mappings, Map newMappings,
                                ArrayList messages, Peer peer) {
        return new HistoryUsersMapper(owner, updates, mappings, newMappings, messages, peer);
    }

    @Override
    public Object apply(Object o) {
        // The argument order here must match buildHistory's parameters. The result of the previous
        // step always goes last.
        return DialogsPresenter.buildHistory(owner, updates, mappings, newMappings, messages, peer, (Map) o);
    }
}
