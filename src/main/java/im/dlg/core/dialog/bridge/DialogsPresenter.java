/*
 * Sends dialog requests and incoming updates to the messages module, and turns loaded history into
 * Message entities. History loading runs as a chain of asynchronous steps. loadHistory loads the
 * stored random-id mappings for the message ids of the updates. onRidMappingsLoaded then loads the
 * related users, buildHistory creates the messages and saves any new mappings, and
 * onRidMappingsSaved hands the list to the dialogs controller. The mapper created at each step
 * carries the shared lists and maps to the next step, so every step relies on the one before it
 * having finished. load forwards only the dialog-related update types.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.api.updates.ChatArchivedUpdate;
import im.dlg.core.api.updates.ChatClearedUpdate;
import im.dlg.core.api.updates.ChatDeletedUpdate;
import im.dlg.core.api.updates.DialogFavouriteUpdate;
import im.dlg.core.api.updates.MessageContentUpdate;
import im.dlg.core.api.updates.MessageDeletedUpdate;
import im.dlg.core.api.updates.MessageReadByMeUpdate;
import im.dlg.core.api.updates.MessageReadUpdate;
import im.dlg.core.api.updates.MessageReceivedUpdate;
import im.dlg.core.api.updates.MessageSentUpdate;
import im.dlg.core.api.updates.MessageUpdate;
import im.dlg.core.dialog.updates.processing.UpdateProcessor;
import im.dlg.core.entity.Message;
import im.dlg.core.entity.MessageState;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.PeerConverter;
import im.dlg.core.entity.RidMapping;
import im.dlg.core.entity.content.MessageContent;
import im.dlg.core.modules.ActorHost;
import im.dlg.core.modules.BaseModule;
import im.dlg.core.modules.UsersModule;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.id.UniqueId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogsPresenter extends BaseModule implements UpdateProcessor {
    private static final RpcResponse NONE = null;

    public DialogsPresenter(ActorHost messenger) {
        super(messenger);
    }

    public AsyncRunner<RpcResponse> loadDialogs() {
        return context().messages().dialogs().loadDialogs();
    }

    /**
     * messages and newMappings start empty here and are filled only later, by buildHistory.
     * dialogPeer is converted once from the API peer and carried through the whole chain.
     */
    public AsyncRunner<RpcResponse> loadHistory(im.dlg.core.api.Peer peer, List<MessageUpdate> updates) {
        Peer dialogPeer = PeerConverter.convert(peer);
        final ArrayList<Message> messages = new ArrayList<Message>();
        final HashMap<UniqueId, RidMapping> newMappings = new HashMap<UniqueId, RidMapping>();
        final List<UniqueId> relatedIds = context().messages().relatedIds(updates);
        final List<UniqueId> messageIds = new ArrayList<UniqueId>(updates.size());
        // Keeps the same order as updates, so messageIds.get(i) is the message id of updates.get(i);
        // an empty list yields no ids.
        for (int i = 0; i < updates.size(); i++) {
            messageIds.add(i, updates.get(i).getMessageId());
        }
        return context()
                .messages()
                .loadRidMappings(messageIds)
                .then(HistoryRidsMapper.create(this, relatedIds, updates, newMappings, messages, dialogPeer));
    }

    static AsyncRunner onRidMappingsLoaded(DialogsPresenter presenter, List relatedIds, List updates, Map newMappings,
                                           ArrayList messages, Peer peer, Map mappings) {
        // Loads users for relatedIds with the USER kind so buildHistory can resolve them into
        // message extras. The rid mappings from the previous step are passed through unchanged.
        return presenter.context().users().load(relatedIds, UsersModule.USER)
                .then(HistoryUsersMapper.create(presenter, updates, mappings, newMappings, messages, peer));
    }

    // Reuses the stored random id of a known message, otherwise allocates one and records it for saving.
    static AsyncRunner buildHistory(DialogsPresenter presenter, List updates, Map mappings, Map newMappings,
                                    ArrayList messages, Peer peer, Map users) {
        for (MessageUpdate update : (List<MessageUpdate>) updates) {
            MessageContent content = MessageContent.create(update.getContent());
            UniqueId messageId = update.getMessageId();
            RidMapping mapping = (RidMapping) mappings.get(messageId);
            Long rid;
            if (mapping != null) {
                rid = mapping.getRid();
            } else {
                rid = presenter.context().messages().nextRid();
                // The new mapping takes its peer from the update's own peer, not from the dialog
                // peer passed down the chain.
                newMappings.put(messageId, new RidMapping(PeerConverter.convert(update.getPeer()), rid));
            }
            // The update date fills both timestamps. The state is SENT only when the sender is the
            // current user: with myUid 7, senderId 7 gives SENT and senderId 9 gives UNKNOWN.
            messages.add(new Message(rid.longValue(), update.getDate(), update.getDate(), messageId, update.getSenderId(),
                    presenter.myUid() == update.getSenderId() ? MessageState.SENT : MessageState.UNKNOWN, content,
                    Message.Extra.create(update.getExtra(), users)));
        }
        // saveAll runs even when every message already had a mapping, in which case newMappings is
        // empty. The built messages move on only after the save completes.
        return presenter.context().messages().ridStorage().saveAll(newMappings)
                .then(HistorySavedMapper.create(presenter, peer, messages));
    }

    static AsyncRunner onRidMappingsSaved(DialogsPresenter presenter, Peer peer, ArrayList messages, RpcResponse result) {
        // The save result is ignored, and only the peer and the built messages reach
        // onHistoryLoaded.
        return presenter.context().messages().dialogs().onHistoryLoaded(peer, messages);
    }

    public AsyncRunner<RpcResponse> loadArchivedDialogs() {
        return context().messages().dialogs().loadArchivedDialogs();
    }

    @Override
    public AsyncRunner<RpcResponse> load(Update req) {
        // Only these update types go to the dialogs controller; every other type falls through to
        // the null return below.
        if (req instanceof MessageUpdate ||
                req instanceof MessageReadUpdate ||
                req instanceof MessageReadByMeUpdate ||
                req instanceof MessageReceivedUpdate || req instanceof MessageDeletedUpdate
                || req instanceof MessageContentUpdate || req instanceof ChatClearedUpdate ||
                req instanceof ChatDeletedUpdate || req instanceof ChatArchivedUpdate
                || req instanceof MessageSentUpdate || req instanceof DialogFavouriteUpdate) {
            return context().messages().dialogs().onUpdate(req);
        }

        return null;
    }
}
