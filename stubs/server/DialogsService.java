// The stand-in server's dialogs and messages: each user's dialogs (newest first, some archived),
// the messages between two users and their reactions, in memory. Each change is pushed as updates
// to the users it concerns.
package server;

import im.dlg.core.api.DialogEntry;
import im.dlg.core.api.DialogEntryType;
import im.dlg.core.api.DialogGroup;
import im.dlg.core.api.Message;
import im.dlg.core.api.Peer;
import im.dlg.core.api.User;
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
import im.dlg.core.entity.PeerType;
import im.dlg.core.messages.ArchiveChat;
import im.dlg.core.messages.ClearChat;
import im.dlg.core.messages.DeleteChat;
import im.dlg.core.messages.DeleteMessage;
import im.dlg.core.messages.FavouriteDialog;
import im.dlg.core.messages.ForwardMessage;
import im.dlg.core.messages.LoadDialogs;
import im.dlg.core.messages.LoadPresence;
import im.dlg.core.messages.LoadUsersByIds;
import im.dlg.core.messages.MessageReceived;
import im.dlg.core.messages.MessageRemoveReaction;
import im.dlg.core.messages.MessageSetReaction;
import im.dlg.core.messages.ReadMessages;
import im.dlg.core.messages.SendMessage;
import im.dlg.core.messages.UpdateMessage;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.id.UniqueId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

class DialogsService {

    private static final byte[] STATE = new byte[0];

    private final MessengerServer server;
    private final Map<Integer, List<Integer>> dialogs = new HashMap<>();
    private final Map<Integer, Set<Integer>> archived = new HashMap<>();
    // Each message as its receiver gets it, and its receiver.
    private final Map<UniqueId, MessageUpdate> messages = new LinkedHashMap<>();
    private final Map<UniqueId, Integer> receivers = new HashMap<>();
    // The reactions set: (message id, code, user who set it).
    private final Set<List<Object>> reactions = new HashSet<>();

    DialogsService(MessengerServer server) {
        this.server = server;
        on(3200, (uid, body) -> {
            boolean archived = LoadDialogs.parse(body).isArchived();
            return MessengerServer.response(writer -> {
                writer.write(1, server.seq(uid));
                writer.write(2, STATE);
                writer.write(3, group(uid, archived));
            });
        });
        on(3201, (uid, body) -> {
            SendMessage request = SendMessage.parse(body);
            return send(uid, request.getPeer(), request.getRid(), request.getMid(), request.getMessage(),
                    request.getReply() == null ? null
                            : new MessageUpdate.Extra(false, Collections.singletonList(message(uid, request.getReply()))));
        });
        on(3203, (uid, body) -> {
            ForwardMessage request = ForwardMessage.parse(body);
            MessageUpdate source = message(uid, request.getSource());
            return send(uid, request.getPeer(), request.getRid(), request.getMid(), source.getContent(),
                    new MessageUpdate.Extra(true, Collections.singletonList(source)));
        });
        on(2658, (uid, body) -> {
            UpdateMessage request = UpdateMessage.parse(body);
            MessageUpdate old = message(uid, request.getMid());
            if (old.getSenderId() != uid) {
                throw new MessengerServer.Refused("MESSAGE_NOT_OWN");
            }
            MessageUpdate edited = new MessageUpdate(old.getPeer(), uid, old.getDate(), old.getMessageId(),
                    request.getUpdatedMessage(), old.getExtra());
            messages.put(old.getMessageId(), edited);
            pushToBoth(edited, peer -> new MessageContentUpdate(peer, old.getMessageId(), request.getUpdatedMessage()));
            return done(uid, old.getDate());
        });
        on(3202, (uid, body) -> {
            MessageUpdate deleted = message(uid, DeleteMessage.parse(body).getMid());
            pushToBoth(deleted, peer -> new MessageDeletedUpdate(peer, Collections.singletonList(deleted.getMessageId())));
            messages.remove(deleted.getMessageId());
            return done(uid, deleted.getDate());
        });
        on(3204, (uid, body) -> {
            MessageUpdate read = message(uid, ReadMessages.parse(body).getMid());
            int other = read.getSenderId() == uid ? receivers.get(read.getMessageId()) : read.getSenderId();
            server.push(other, new MessageReadUpdate(peer(uid), read.getDate()));
            server.push(uid, new MessageReadByMeUpdate(peer(other), read.getDate()));
            return done(uid, read.getDate());
        });
        on(3205, (uid, body) -> {
            MessageUpdate received = message(uid, MessageReceived.parse(body).getMid());
            server.push(received.getSenderId(), new MessageReceivedUpdate(peer(uid), received.getDate()));
            return done(uid, received.getDate());
        });
        on(3206, (uid, body) -> {
            Long seen = server.seen.get(uidOf(LoadPresence.parse(body).getPeer()));
            // A signed-in client keeps a request for updates open, renewed at least every 20 s.
            boolean online = seen != null && System.currentTimeMillis() - seen < 30000;
            return MessengerServer.response(writer -> {
                writer.writeBool(1, online);
                writer.write(2, seen == null ? 0 : seen);
            });
        });
        on(3207, (uid, body) -> {
            int other = uidOf(ClearChat.parse(body).getPeer());
            messages.values().removeIf(m -> m.getSenderId() == uid && receivers.get(m.getMessageId()) == other
                    || m.getSenderId() == other && receivers.get(m.getMessageId()) == uid);
            server.push(uid, new ChatClearedUpdate(peer(other)));
            server.push(other, new ChatClearedUpdate(peer(uid)));
            return done(uid, 0);
        });
        on(3208, (uid, body) -> {
            int other = uidOf(DeleteChat.parse(body).getPeer());
            dialogsOf(uid).remove(Integer.valueOf(other));
            archivedOf(uid).remove(other);
            server.push(uid, new ChatDeletedUpdate(peer(other)));
            return done(uid, 0);
        });
        on(2654, (uid, body) -> {
            int other = uidOf(ArchiveChat.fromBytes(body).getPeer());
            archivedOf(uid).add(other);
            server.push(uid, new ChatArchivedUpdate(peer(other), true));
            return done(uid, 0);
        });
        on(3209, (uid, body) -> {
            FavouriteDialog request = FavouriteDialog.parse(body);
            server.push(uid, new DialogFavouriteUpdate(peer(uidOf(request.getPeer())), request.isFavourite()));
            return done(uid, 0);
        });
        on(210, (uid, body) -> {
            MessageSetReaction request = MessageSetReaction.fromBytes(body);
            MessageUpdate message = message(uid, request.getMid());
            reactions.add(List.of(message.getMessageId(), request.getCode(), uid));
            return done(uid, message.getDate());
        });
        on(220, (uid, body) -> {
            MessageRemoveReaction request = MessageRemoveReaction.fromBytes(body);
            MessageUpdate message = message(uid, request.getMid());
            if (!reactions.remove(List.of(message.getMessageId(), request.getCode(), uid))) {
                throw new MessengerServer.Refused("REACTION_NOT_SET");
            }
            return done(uid, message.getDate());
        });
        on(3210, (uid, body) -> {
            LoadUsersByIds request = LoadUsersByIds.parse(body);
            List<User> found = new ArrayList<>();
            for (User user : server.users.values()) {
                if (request.getIds().contains(new UniqueId(request.getKind(), user.getId()))) {
                    found.add(user);
                }
            }
            return MessengerServer.response(writer -> writer.writeRepeatedObj(1, found));
        });
    }

    // The handlers share the server's lock with its own state.
    private void on(int rpcId, MessengerServer.Handler handler) {
        server.on(rpcId, (uid, body) -> {
            synchronized (server) {
                return handler.handle(uid, body);
            }
        });
    }

    /**
     * The user's dialogs, newest first: the archived ones or the others.
     */
    DialogGroup group(int uid, boolean archived) {
        List<DialogEntry> entries = new ArrayList<>();
        for (int other : dialogsOf(uid)) {
            if (archivedOf(uid).contains(other) == archived) {
                entries.add(new DialogEntry(DialogEntryType.PRIVATE, other));
            }
        }
        return new DialogGroup(archived ? "archived" : "dialogs", entries);
    }

    private BserObject send(int uid, Peer to, long rid, UniqueId mid, Message content, MessageUpdate.Extra extra)
            throws MessengerServer.Refused {
        int other = uidOf(to);
        if (server.contacts.blocks(other, uid)) {
            throw new MessengerServer.Refused("USER_BLOCKED");
        }
        long date = System.currentTimeMillis();
        MessageUpdate message = new MessageUpdate(peer(uid), uid, date, mid, content, extra);
        messages.put(mid, message);
        receivers.put(mid, other);
        for (int[] pair : new int[][]{{uid, other}, {other, uid}}) {
            dialogsOf(pair[0]).remove(Integer.valueOf(pair[1]));
            dialogsOf(pair[0]).add(0, pair[1]);
        }
        server.push(other, message);
        server.push(uid, new MessageSentUpdate(peer(other), rid, mid, date));
        return done(uid, date);
    }

    // A message of one of the user's dialogs.
    private MessageUpdate message(int uid, UniqueId mid) throws MessengerServer.Refused {
        MessageUpdate message = messages.get(mid);
        if (message == null || message.getSenderId() != uid && receivers.get(mid) != uid) {
            throw new MessengerServer.Refused("MESSAGE_INVALID");
        }
        return message;
    }

    // The update, to the sender and to the receiver of the message, each with the other as peer.
    private void pushToBoth(MessageUpdate message, Function<Peer, Update> update) {
        int receiver = receivers.get(message.getMessageId());
        server.push(message.getSenderId(), update.apply(peer(receiver)));
        server.push(receiver, update.apply(peer(message.getSenderId())));
    }

    private int uidOf(Peer peer) throws MessengerServer.Refused {
        if (peer.getType() != PeerType.PRIVATE || !server.users.containsKey(peer.getId())) {
            throw new MessengerServer.Refused("PEER_INVALID");
        }
        return peer.getId();
    }

    private static Peer peer(int uid) {
        return new Peer(PeerType.PRIVATE, uid);
    }

    private List<Integer> dialogsOf(int uid) {
        return dialogs.computeIfAbsent(uid, u -> new ArrayList<>());
    }

    private Set<Integer> archivedOf(int uid) {
        return archived.computeIfAbsent(uid, u -> new HashSet<>());
    }

    // The answer to a change: the user's seq and state after it, and the date of what it changed.
    private BserObject done(int uid, long date) {
        return MessengerServer.response(writer -> {
            writer.write(1, server.seq(uid));
            writer.write(2, STATE);
            writer.write(3, date);
        });
    }
}
