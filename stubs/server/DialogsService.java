// The stand-in server's dialogs and messages: each user's dialogs (newest first, some archived),
// the messages of private chats and of groups and their reactions, in memory. Each change is pushed
// as updates to the users it concerns.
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
import im.dlg.core.entity.PeerConverter;
import im.dlg.core.entity.PeerType;
import im.dlg.core.entity.content.ServiceContent;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

class DialogsService {

    private static final byte[] STATE = new byte[0];

    private final MessengerServer server;
    private final Map<Integer, List<im.dlg.core.entity.Peer>> dialogs = new HashMap<>();
    private final Map<Integer, Set<im.dlg.core.entity.Peer>> archived = new HashMap<>();
    // Each message as its receivers get it, and the peer it was sent to.
    private final Map<UniqueId, MessageUpdate> messages = new LinkedHashMap<>();
    private final Map<UniqueId, Peer> sent = new HashMap<>();
    private final Random random = new Random();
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
            pushToAll(edited, peer -> new MessageContentUpdate(peer, old.getMessageId(), request.getUpdatedMessage()));
            return done(uid, old.getDate());
        });
        on(3202, (uid, body) -> {
            MessageUpdate deleted = message(uid, DeleteMessage.parse(body).getMid());
            pushToAll(deleted, peer -> new MessageDeletedUpdate(peer, Collections.singletonList(deleted.getMessageId())));
            messages.remove(deleted.getMessageId());
            return done(uid, deleted.getDate());
        });
        on(3204, (uid, body) -> {
            MessageUpdate read = message(uid, ReadMessages.parse(body).getMid());
            sides(read).forEach((user, peer) -> server.push(user, user == uid
                    ? new MessageReadByMeUpdate(peer, read.getDate()) : new MessageReadUpdate(peer, read.getDate())));
            return done(uid, read.getDate());
        });
        on(3205, (uid, body) -> {
            MessageUpdate received = message(uid, MessageReceived.parse(body).getMid());
            server.push(received.getSenderId(), new MessageReceivedUpdate(sent.get(received.getMessageId()), received.getDate()));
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
            Peer peer = ClearChat.parse(body).getPeer();
            Map<Integer, Peer> sides = dialog(uid, peer);
            im.dlg.core.entity.Peer cleared = PeerConverter.convert(peer);
            messages.values().removeIf(m -> sides(m).containsKey(uid) && cleared.equals(PeerConverter.convert(sides(m).get(uid))));
            sides.forEach((user, seen) -> server.push(user, new ChatClearedUpdate(seen)));
            return done(uid, 0);
        });
        on(3208, (uid, body) -> {
            Peer peer = DeleteChat.parse(body).getPeer();
            dialog(uid, peer);
            delete(uid, peer);
            return done(uid, 0);
        });
        on(2654, (uid, body) -> {
            Peer peer = ArchiveChat.fromBytes(body).getPeer();
            dialog(uid, peer);
            archivedOf(uid).add(PeerConverter.convert(peer));
            server.push(uid, new ChatArchivedUpdate(peer, true));
            return done(uid, 0);
        });
        on(3209, (uid, body) -> {
            FavouriteDialog request = FavouriteDialog.parse(body);
            dialog(uid, request.getPeer());
            server.push(uid, new DialogFavouriteUpdate(request.getPeer(), request.isFavourite()));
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
        for (im.dlg.core.entity.Peer peer : dialogsOf(uid)) {
            if (archivedOf(uid).contains(peer) == archived) {
                entries.add(new DialogEntry(DialogEntryType.valueOf(peer.getPeerType().name()), peer.getPeerId()));
            }
        }
        return new DialogGroup(archived ? "archived" : "dialogs", entries);
    }

    private BserObject send(int uid, Peer to, long rid, UniqueId mid, Message content, MessageUpdate.Extra extra)
            throws MessengerServer.Refused {
        dialog(uid, to);
        if (to.getType() == PeerType.PRIVATE && server.contacts.blocks(to.getId(), uid)) {
            throw new MessengerServer.Refused("USER_BLOCKED");
        }
        long date = System.currentTimeMillis();
        post(to, new MessageUpdate(to.getType() == PeerType.GROUP ? to : peer(uid), uid, date, mid, content, extra), uid);
        server.push(uid, new MessageSentUpdate(to, rid, mid, date));
        return done(uid, date);
    }

    /**
     * A message the server writes about an event in the group, from the user who made it, to each
     * of the group's members.
     */
    void post(int uid, int gid, String text) throws IOException {
        Peer group = new Peer(PeerType.GROUP, gid);
        UniqueId mid = new UniqueId(random.nextLong(), random.nextLong());
        post(group, new MessageUpdate(group, uid, System.currentTimeMillis(), mid, new ServiceContent(text).toMessage(), null), 0);
    }

    // Keeps the message sent to the peer, puts its dialog first for each of its users and hands it
    // to each of them but the one excepted (0 for none).
    private void post(Peer to, MessageUpdate message, int except) {
        messages.put(message.getMessageId(), message);
        sent.put(message.getMessageId(), to);
        sides(message).forEach((user, peer) -> {
            dialogsOf(user).remove(PeerConverter.convert(peer));
            dialogsOf(user).add(0, PeerConverter.convert(peer));
            if (user != except) {
                server.push(user, message);
            }
        });
    }

    /**
     * The dialog with the peer leaves the user's lists.
     */
    void delete(int uid, Peer peer) {
        dialogsOf(uid).remove(PeerConverter.convert(peer));
        archivedOf(uid).remove(PeerConverter.convert(peer));
        server.push(uid, new ChatDeletedUpdate(peer));
    }

    // A message of one of the user's dialogs.
    private MessageUpdate message(int uid, UniqueId mid) throws MessengerServer.Refused {
        MessageUpdate message = messages.get(mid);
        if (message == null || !sides(message).containsKey(uid)) {
            throw new MessengerServer.Refused("MESSAGE_INVALID");
        }
        return message;
    }

    // The update, to each user of the message's dialog, with the peer they see it under.
    private void pushToAll(MessageUpdate message, Function<Peer, Update> update) {
        sides(message).forEach((user, peer) -> server.push(user, update.apply(peer)));
    }

    // The users of the dialog of from with the peer to, each with the peer they see it under: the
    // group's members, or both sides of a private chat.
    private Map<Integer, Peer> sides(int from, Peer to) {
        Map<Integer, Peer> sides = new LinkedHashMap<>();
        if (to.getType() == PeerType.GROUP) {
            server.groups.members(to.getId()).forEach(member -> sides.put(member, to));
        } else {
            sides.put(to.getId(), peer(from));
            sides.put(from, to);
        }
        return sides;
    }

    private Map<Integer, Peer> sides(MessageUpdate message) {
        return sides(message.getSenderId(), sent.get(message.getMessageId()));
    }

    // The user's dialog with the peer, as sides gives it; none with an unknown peer or a group the
    // user is not a member of.
    private Map<Integer, Peer> dialog(int uid, Peer peer) throws MessengerServer.Refused {
        Map<Integer, Peer> sides = sides(uid, peer);
        if (peer.getType() != PeerType.GROUP) {
            uidOf(peer);
        } else if (!sides.containsKey(uid)) {
            throw new MessengerServer.Refused(sides.isEmpty() ? "PEER_INVALID" : "NOT_MEMBER");
        }
        return sides;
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

    private List<im.dlg.core.entity.Peer> dialogsOf(int uid) {
        return dialogs.computeIfAbsent(uid, u -> new ArrayList<>());
    }

    private Set<im.dlg.core.entity.Peer> archivedOf(int uid) {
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
