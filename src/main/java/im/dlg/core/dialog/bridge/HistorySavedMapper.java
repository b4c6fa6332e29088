/*
 * Adapts the static DialogsPresenter.onRidMappingsSaved to the Mapper interface. It carries the
 * peer and the built messages past the save step, which contributes only its RpcResponse.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.function.Mapper;

import java.util.ArrayList;

/**
 * Binds the peer and the built messages for DialogsPresenter.onRidMappingsSaved, once the new
 * mappings are saved.
 */
final class HistorySavedMapper implements Mapper {

    private final DialogsPresenter owner;
    private final Peer peer;
    private final ArrayList messages;

    private HistorySavedMapper(DialogsPresenter owner, Peer peer, ArrayList messages) {
        this.owner = owner;
        this.peer = peer;
        this.messages = messages;
    }

    public static Mapper create(DialogsPresenter owner, Peer peer, ArrayList messages) {
        return new HistorySavedMapper(owner, peer, messages);
    }

    @Override
    public Object apply(Object o) {
        // An input that is not an RpcResponse throws ClassCastException before the presenter is
        // called.
        return DialogsPresenter.onRidMappingsSaved(owner, peer, messages, (RpcResponse) o);
    }
}
