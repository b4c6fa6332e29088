/*
 * Adapts the static DialogsPresenter.onRidMappingsLoaded to the Mapper interface. create captures
 * the presenter and the partial history state, and apply passes the value from the previous async
 * step as the last argument. The fields keep references to the caller's lists and maps rather than
 * copies, so later changes the caller makes to them are visible when apply runs.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds the history being built so the loaded rid mappings, a Map, reach
 * DialogsPresenter.onRidMappingsLoaded.
 */
final class HistoryRidsMapper implements Mapper {

    private final DialogsPresenter owner;
    private final List relatedIds;
    private final List updates;
    private final Map newMappings;
    private final ArrayList messages;
    private final Peer peer;

    private HistoryRidsMapper(DialogsPresenter owner, List relatedIds, List updates, Map newMappings,
                              ArrayList messages, Peer peer) {
        this.owner = owner;
        this.relatedIds = relatedIds;
        this.updates = updates;
        this.newMappings = newMappings;
        this.messages = messages;
        this.peer = peer;
    }

    public static Mapper create(DialogsPresenter owner, List relatedIds, List updates, Map newMappings,
                                ArrayList messages, Peer peer) {
        return new HistoryRidsMapper(owner, relatedIds, updates, newMappings, messages, peer);
    }

    @Override
    public Object apply(Object o) {
        // The cast throws ClassCastException if the previous step yields anything but a Map; a
        // null input is passed on as null.
        return DialogsPresenter.onRidMappingsLoaded(owner, relatedIds, updates, newMappings, messages, peer, (Map) o);
    }
}
