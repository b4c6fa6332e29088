/*
 * Keeps the client's dialog state in shared concurrent collections and brings it up to date from
 * two sources: the answers to its own requests, passed on to mapper classes, and server updates
 * given to onUpdate. Every write is work asked of one child actor, while readers such as
 * getDialogItems and getMessages read the collections directly, locking a conversation map only
 * while walking it. Updates are chained on lastUpdate, so each one is applied after the previous
 * one settles, and each one that applies ends on the main thread, refreshing every ConversationVM
 * and then setting changes. A sent message is added at once as PENDING under a random id, and
 * becomes SENT when replace gives it the server's date.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.api.DialogEntry;
import im.dlg.core.api.DialogEntryType;
import im.dlg.core.api.DialogGroup;
import im.dlg.core.api.SeqResponse;
import im.dlg.core.api.User;
import im.dlg.core.api.messages.PresenceResponse;
import im.dlg.core.api.messages.SendMessageResponse;
import im.dlg.core.api.messages.StateResponse;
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
import im.dlg.core.entity.AvatarFile;
import im.dlg.core.entity.DialogItem;
import im.dlg.core.entity.Message;
import im.dlg.core.entity.MessageState;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.PeerConverter;
import im.dlg.core.entity.PeerType;
import im.dlg.core.entity.RidMapping;
import im.dlg.core.entity.ServiceContentType;
import im.dlg.core.entity.content.CallEndedContent;
import im.dlg.core.entity.content.CallMissedContent;
import im.dlg.core.entity.content.CallRejectedContent;
import im.dlg.core.entity.content.DocumentContent;
import im.dlg.core.entity.content.MessageContent;
import im.dlg.core.entity.content.ServiceContent;
import im.dlg.core.entity.content.TextContent;
import im.dlg.core.messages.ArchiveChat;
import im.dlg.core.messages.ClearChat;
import im.dlg.core.messages.DeleteChat;
import im.dlg.core.messages.DeleteMessage;
import im.dlg.core.messages.DialogsOrderResponse;
import im.dlg.core.messages.FavouriteDialog;
import im.dlg.core.messages.ForwardMessage;
import im.dlg.core.messages.LoadDialogs;
import im.dlg.core.messages.LoadPresence;
import im.dlg.core.messages.MessageReceived;
import im.dlg.core.messages.ReadMessages;
import im.dlg.core.messages.SendMessage;
import im.dlg.core.messages.UpdateMessage;
import im.dlg.core.modules.ActorHost;
import im.dlg.core.modules.BaseModule;
import im.dlg.core.modules.UsersModule;
import im.dlg.core.network.parser.Update;
import im.dlg.core.viewmodel.ConversationVM;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorProxy;
import im.dlg.runtime.actors.ActorSupplier;
import im.dlg.runtime.actors.ActorSystem;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.function.ResultListener;
import im.dlg.runtime.id.UniqueId;
import im.dlg.runtime.mvvm.ObservableValue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.IntFunction;

/**
 * The dialogs module: the dialogs (newest first), the archived ones and each conversation's
 * messages, in memory. Each part of it is changed by one child actor, a change at a time: the
 * lists by "groups", a conversation by its "dialog", read states by "chat", the dialogs' users by
 * "members", favourites by "profile", notification settings by "settings", presence by "status".
 * Changes the server makes come as updates, to every device of the users they concern.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DialogsController extends BaseModule {

    // Handlers that change something but have no value to return resolve with this null.
    private static final RpcResponse DONE = null;
    // Source of both 64-bit halves of the ids given to messages sent or forwarded from here.
    private static final Random RANDOM = new Random();

    // Puts this instance's identity hash in every child actor's path, tying the children to this
    // controller.
    private final String path = "dialogs/" + System.identityHashCode(this) + "/";
    final DialogsPresenter presenter;
    private final ActorProxy chat;
    private final ActorProxy groups;
    private final ActorProxy members;
    private final ActorProxy profile;
    private final ActorProxy settings;
    private final ActorProxy status;
    // One actor per conversation key, made on first use by dialog(peer); onDialog only looks here
    // and never makes one.
    private final Map<String, ActorProxy> dialogActors = new ConcurrentHashMap<>();
    // Tail of the update chain; it is read and replaced only under the controller's lock in
    // timedUpdate.
    private AsyncRunner lastUpdate = AsyncRunner.success(null);
    // One view model per peer ever asked for; changed refreshes all of them after each update.
    private final Map<Peer, ConversationVM> conversationVMs = new ConcurrentHashMap<>();
    /**
     * The last update applied, set after each one.
     */
    public final ObservableValue<Update> changes = new ObservableValue<>(null);

    // Visible dialogs, newest activity first, written on the groups actor; copy-on-write lets
    // readers walk the list while it changes.
    final List<Peer> dialogs = new CopyOnWriteArrayList<>();
    final List<Peer> archived = new CopyOnWriteArrayList<>();
    // Message maps by conversation key. A put on an id already held keeps its place, so a message
    // replaced after sending stays where its pending copy was.
    final Map<String, Map<UniqueId, Message>> conversations = new ConcurrentHashMap<>();
    // When each dialog last changed: the list is ordered by it.
    final Map<Peer, Long> activity = new ConcurrentHashMap<>();
    // Like the two maps below, written only by a merge with max, so a date here never goes back.
    final Map<Peer, Long> readDates = new ConcurrentHashMap<>();
    final Map<Peer, Long> receivedDates = new ConcurrentHashMap<>();
    final Map<Peer, Long> readByMeDates = new ConcurrentHashMap<>();
    // Keyed by UniqueId(UsersModule.USER, peer id), the same key getDialogItems and apply build to
    // look users up.
    final Map<UniqueId, User> users = new ConcurrentHashMap<>();
    final Set<Peer> favourites = ConcurrentHashMap.newKeySet();
    // Peers whose notifications are off; an absent peer counts as enabled.
    final Set<Peer> muted = ConcurrentHashMap.newKeySet();
    final Map<Peer, PresenceResponse> presence = new ConcurrentHashMap<>();

    // The named child actors start here; conversation actors come later, one per key, from
    // dialog(peer).
    public DialogsController(ActorHost host) {
        super(host);
        presenter = new DialogsPresenter(host);
        chat = actor("chat", ChatSupplier.create(this));
        groups = actor("groups", GroupSupplier.create(this));
        members = actor("members", MembersSupplier.create(this));
        profile = actor("profile", ProfileSupplier.create(this));
        settings = actor("settings", SettingsSupplier.create(this));
        status = actor("status", StatusSupplier.create(this));
    }

    // The dialogs list

    public AsyncRunner<RpcResponse> loadDialogs() {
        // LoadDialogs(false) asks for the main list; the archived list uses true below and a
        // different mapper.
        return context().request(new LoadDialogs(false)).then(SyncMapper.create(this)).then(UsersMapper.create(this));
    }

    public AsyncRunner<RpcResponse> loadArchivedDialogs() {
        return context().request(new LoadDialogs(true)).then(ArchivedMapper.create(this));
    }

    /**
     * The dialogs as the list shows them, newest first: each with its last message, the messages
     * of others after the last one this user read, and whether the peer got the last one. A
     * group's title comes from groupTitles.
     */
    public List<DialogItem> getDialogItems(IntFunction<String> groupTitles) {
        List<DialogItem> items = new ArrayList<>();
        for (Peer peer : dialogs) {
            Message last = null;
            int unread = 0;
            // The conversation map is a synchronized wrapper, so walking its values needs its own
            // lock. conversation() returns the same map on each call, and makes an empty one for a
            // peer without messages.
            synchronized (conversation(key(peer))) {
                for (Message message : conversation(key(peer)).values()) {
                    // Keeps the greatest sort date; because of >=, a later message in map order
                    // wins a tie, e.g. sort dates 5, 7, 7 pick the third.
                    last = last == null || message.getSortDate() >= last.getSortDate() ? message : last;
                    // Counts others' messages dated after this user's read date for the peer,
                    // taken as 0 when none is known: with a read date of 100 and others' dates of
                    // 90, 110 and 120, unread is 2.
                    unread += message.getSenderId() != myUid() && message.getDate() > readByMeDates.getOrDefault(peer, 0L) ? 1 : 0;
                }
            }
            User user = users.get(new UniqueId(UsersModule.USER, peer.getPeerId()));
            // Groups take their title from the caller; a private dialog whose user is not loaded
            // yet shows an empty title.
            String title = peer.getPeerType() == PeerType.GROUP ? groupTitles.apply(peer.getPeerId())
                    : user != null ? user.getName() : "";
            // No avatar for groups, for users not loaded, or for users without one.
            AvatarFile avatar = user == null || user.getAvatar() == null || peer.getPeerType() == PeerType.GROUP ? null
                    : new AvatarFile(new AvatarFile.Image(user.getAvatar()));
            MessageContent content = last == null ? null : last.getContent();
            String text = content instanceof TextContent ? ((TextContent) content).getText()
                    : content instanceof ServiceContent ? ((ServiceContent) content).getText()
                    : content instanceof DocumentContent ? ((DocumentContent) content).getFileName() : "";
            // The three call contents get their service type; every other content counts as TEXT.
            ServiceContentType type = content instanceof CallEndedContent ? ServiceContentType.SERVICE_CALL_ENDED
                    : content instanceof CallMissedContent ? ServiceContentType.SERVICE_CALL_MISSED
                    : content instanceof CallRejectedContent ? ServiceContentType.SERVICE_CALL_REJECTED : ServiceContentType.TEXT;
            // An empty conversation gives a row of zeros and empty text. Otherwise received is
            // true when the last sort date is at or before the peer's received date, e.g. 150
            // against 200.
            items.add(last == null ? new DialogItem(peer, title, avatar, 0, 0, 0, "", type, 0, false, false)
                    : new DialogItem(peer, title, avatar, last.getRid(), last.getDate(), last.getSenderId(), text, type, unread,
                    last.getState() == MessageState.PENDING, last.getSortDate() <= receivedDates.getOrDefault(peer, 0L)));
        }
        return items;
    }

    /**
     * The peer's read and receive dates of this user's messages, following the updates.
     */
    public ConversationVM getConversationVM(Peer peer) {
        // computeIfAbsent keeps one VM per peer, so observers stay attached across calls; each
        // call copies the current dates into it, 0 when none has come.
        ConversationVM vm = conversationVMs.computeIfAbsent(peer, p -> new ConversationVM());
        vm.readDate.set(readDates.getOrDefault(peer, 0L));
        vm.receiveDate.set(receivedDates.getOrDefault(peer, 0L));
        return vm;
    }

    // After each update: the screens that follow the dialogs are told, on the main thread.
    private void changed(Update update) {
        // The VMs are refreshed before changes is set, so observers of changes read current dates.
        MainThread.post(() -> {
            conversationVMs.keySet().forEach(this::getConversationVM);
            changes.set(update);
        });
    }

    // The dialogs, then the users of the private ones.
    static Object sync(DialogsController owner, DialogsOrderResponse response) {
        // Runs on groups: the list is cleared and refilled in the response's order, and the ask
        // resolves with the users load for the private peers found.
        return owner.on(owner.groups, () -> {
            List<UniqueId> ids = new ArrayList<>();
            owner.dialogs.clear();
            for (Peer peer : peers(response)) {
                owner.dialogs.add(peer);
                if (peer.getPeerType() == PeerType.PRIVATE) {
                    ids.add(new UniqueId(UsersModule.USER, peer.getPeerId()));
                }
            }
            return owner.context().users().load(ids, UsersModule.USER);
        });
    }

    static Object loadArchived(DialogsController owner, DialogsOrderResponse response) {
        return owner.on(owner.groups, () -> {
            owner.archived.clear();
            // Replaces the archived list wholesale, in the response's order.
            owner.archived.addAll(peers(response));
            return DONE;
        });
    }

    static Object addUsers(DialogsController owner, Map users) {
        return owner.on(owner.members, () -> {
            owner.users.putAll(users);
            return DONE;
        });
    }

    // Flattens the groups in order; an entry whose type is not PRIVATE becomes a group peer.
    private static List<Peer> peers(DialogsOrderResponse response) {
        List<Peer> peers = new ArrayList<>();
        for (DialogGroup group : response.getGroups()) {
            for (DialogEntry entry : group.getEntries()) {
                peers.add(entry.getType() == DialogEntryType.PRIVATE ? Peer.user(entry.getId()) : Peer.group(entry.getId()));
            }
        }
        return peers;
    }

    // Puts the dialog back in its place in the list, unless it is archived.
    static void reload(DialogsController owner, Peer peer) {
        // Removed first so the search below never meets the peer itself; an archived peer then
        // stays out of the list.
        owner.dialogs.remove(peer);
        if (owner.archived.contains(peer)) {
            return;
        }
        long last = owner.activity.getOrDefault(peer, 0L);
        int i = 0;
        // The peer goes after every dialog whose activity is at least its own, e.g. activities 50,
        // 30, 10 with the peer at 30 give index 2. A peer with no activity counts as 0 and goes
        // last.
        while (i < owner.dialogs.size() && owner.activity.getOrDefault(owner.dialogs.get(i), 0L) >= last) {
            i++;
        }
        owner.dialogs.add(i, peer);
    }

    // After a change of the peer's conversation: its dialog's place in the list.
    static void onUpdate(DialogsController owner, Peer peer, Continuation continuation) {
        // Executors.callable wraps the runnable so the groups actor gets a Callable; its null
        // result resolves the continuation, and a failure rejects it.
        owner.on(owner.groups, Executors.callable(ReloadRunnable.create(owner, peer)))
                .then(continuation::resolve).failure(e -> continuation.reject((Exception) e));
    }

    // Conversations

    public AsyncRunner<RpcResponse> onHistoryLoaded(Peer peer, List<Message> messages) {
        // Each message goes in under its id; one already held is replaced in place, keeping its
        // position.
        return on(dialog(peer), () -> {
            for (Message message : messages) {
                conversation(key(peer)).put(message.getMessageId(), message);
            }
            return new AsyncRunner<>(UpdateConsumer.create(this, peer));
        });
    }

    /**
     * The message as the server took it, sent.
     */
    public AsyncRunner<Message> sendMessage(Peer peer, MessageContent content) {
        return sendMessage(peer, content, null);
    }

    /**
     * A reply to the message replyTo, or a message (replyTo null).
     */
    public AsyncRunner<Message> sendMessage(Peer peer, MessageContent content, UniqueId replyTo) {
        // Made here so the pending copy and the request carry the same id, which replace looks up
        // later.
        UniqueId mid = new UniqueId(RANDOM.nextLong(), RANDOM.nextLong());
        // Converted before anything else, so content that fails to convert throws before a pending
        // copy exists.
        im.dlg.core.api.Message message = wire(content);
        // Order: the pending copy and its rid mapping first, then the request with that rid, then
        // the answer's mapper.
        return pending(peer, mid, content)
                .flatMap(rid -> context().request(new SendMessage(apiPeer(peer), (Long) rid, mid, message, replyTo)))
                .then(SendMessageMapper.create(this, peer, mid, message));
    }

    static Object sendMessage(DialogsController owner, Peer peer, UniqueId mid, im.dlg.core.api.Message message,
                              SendMessageResponse response) {
        // The pending copy takes the server's date and the content rebuilt from what was sent.
        return owner.replace(key(peer), mid, response.getDate(), MessageContent.create(message));
    }

    /**
     * The message of the dialog with from, sent to the dialog with to.
     */
    public AsyncRunner<Message> forwardMessage(Peer from, UniqueId source, Peer to) {
        UniqueId mid = new UniqueId(RANDOM.nextLong(), RANDOM.nextLong());
        // The pending copy shows the source message's content, looked up in the from dialog's
        // conversation.
        return pending(to, mid, conversation(key(from)).get(source).getContent())
                .flatMap(rid -> context().request(new ForwardMessage(apiPeer(to), (Long) rid, mid, source)))
                .then(ForwardMapper.create(this, to, mid));
    }

    static Object forward(DialogsController owner, Peer peer, UniqueId mid, StateResponse response) {
        // A null content keeps the pending copy's content; only the date and the SENT state
        // change.
        return owner.replace(key(peer), mid, response.getDate(), null);
    }

    // A message being sent is kept as pending under a new rid, whose mapping is saved so that the
    // message keeps its rid when a history brings it back.
    private AsyncRunner pending(Peer peer, UniqueId mid, MessageContent content) {
        // now serves as the copy's date, its sort date and the dialog's activity.
        Long rid = context().messages().nextRid();
        long now = System.currentTimeMillis();
        HashMap<UniqueId, RidMapping> mapping = new HashMap<>();
        mapping.put(mid, new RidMapping(peer, rid));
        activity.put(peer, now);
        // The copy goes in on the dialog actor; only then is the rid mapping saved, and the runner
        // ends with the rid.
        return on(dialog(peer), () -> {
            conversation(key(peer)).put(mid, new Message(rid, now, now, mid, myUid(), MessageState.PENDING, content, null));
            return new AsyncRunner<>(UpdateConsumer.create(this, peer));
        }).flatMap(done -> context().messages().ridStorage().saveAll(mapping)).map(saved -> rid);
    }

    public AsyncRunner<Message> editMessage(UniqueId mid, MessageContent content) {
        im.dlg.core.api.Message message = wire(content);
        return context().request(new UpdateMessage(mid, message)).then(EditMapper.create(this, mid, message));
    }

    // The edited message, in whichever conversation holds it.
    static Object edited(DialogsController owner, UniqueId mid, im.dlg.core.api.Message message, SeqResponse response) {
        // Scans every conversation and edits the first one that holds the id.
        for (Map.Entry<String, Map<UniqueId, Message>> conversation : owner.conversations.entrySet()) {
            if (conversation.getValue().containsKey(mid)) {
                return owner.replace(conversation.getKey(), mid, null, MessageContent.create(message));
            }
        }
        // No conversation holds the id: nothing changes and the result is null.
        return AsyncRunner.success(null);
    }

    public AsyncRunner<RpcResponse> deleteMessage(Peer peer, UniqueId mid) {
        // The key is taken now, since the handler only gets the key and the id.
        return context().request(new DeleteMessage(mid)).then(DeleteMessageMapper.create(this, mid, key(peer)));
    }

    static Object messageDeleted(DialogsController owner, UniqueId mid, String key, SeqResponse response) {
        // Goes through onDialog, so for a conversation never opened here there is no actor and
        // nothing is removed.
        return owner.onDialog(key, () -> {
            owner.conversation(key).remove(mid);
            return DONE;
        });
    }

    // A message from the peer has reached this user: the sender is told.
    private AsyncRunner<RpcResponse> confirm(MessageUpdate message) {
        Peer peer = PeerConverter.convert(message.getPeer());
        return context().request(new MessageReceived(message.getMessageId()))
                .map(ReceivedMapper.create(this, message.getMessageId(), key(peer)));
    }

    // The receipt changes nothing here: the sender's side gets it as an update.
    static Object received(DialogsController owner, UniqueId mid, String key, SeqResponse response) {
        return DONE;
    }

    // The conversation's message with the date and state of its sending (date given) or with a new
    // content; null when the conversation does not hold it.
    private AsyncRunner<Message> replace(String key, UniqueId mid, Long date, MessageContent content) {
        return onDialog(key, () -> {
            Message old = conversation(key).get(mid);
            // No message under the id, e.g. after the chat was cleared: the result is null and
            // nothing is stored.
            if (old == null) {
                return null;
            }
            // Without a date only the content changes, and it is taken as given. With a date, the
            // date and sort date both become it and the state becomes SENT, e.g. a pending copy at
            // 1000 answered with 1005 ends at 1005, SENT.
            Message message = date == null
                    ? new Message(old.getRid(), old.getDate(), old.getSortDate(), mid, old.getSenderId(), old.getState(),
                    content, old.getExtra())
                    : new Message(old.getRid(), date, date, mid, old.getSenderId(), MessageState.SENT,
                    content != null ? content : old.getContent(), old.getExtra());
            conversation(key).put(mid, message);
            return message;
        });
    }

    // Read state and presence

    public AsyncRunner<RpcResponse> readMessages(Peer peer, UniqueId upTo) {
        return context().request(new ReadMessages(upTo)).then(ReadStateMapper.create(this, peer, upTo));
    }

    static Object readState(DialogsController owner, Peer peer, UniqueId mid, StateResponse response) {
        // Merged with max, so an older answer arriving after a newer one leaves e.g. 100 in place
        // rather than 90.
        return owner.on(owner.chat, () -> owner.readByMeDates.merge(peer, response.getDate(), Math::max));
    }

    public AsyncRunner<PresenceResponse> loadPresence(Peer peer) {
        return context().request(new LoadPresence(apiPeer(peer))).then(PresenceMapper.create(this, peer));
    }

    static Object presence(DialogsController owner, Peer peer, PresenceResponse response) {
        return owner.on(owner.status, () -> {
            // Replaces the peer's last presence; the ask resolves with the response itself.
            owner.presence.put(peer, response);
            return response;
        });
    }

    // Chat actions: the server's answer completes them, the change itself comes as an update.

    public AsyncRunner<RpcResponse> clearChat(Peer peer) {
        return context().request(new ClearChat(apiPeer(peer))).map(ClearMapper.create(this));
    }

    public AsyncRunner<RpcResponse> deleteDialog(Peer peer) {
        return context().request(new DeleteChat(apiPeer(peer))).map(DeleteMapper.create(this));
    }

    public AsyncRunner<RpcResponse> favourite(Peer peer, boolean favourite) {
        return context().request(new FavouriteDialog(apiPeer(peer), favourite)).map(FavouriteMapper.create(this));
    }

    public AsyncRunner<RpcResponse> archive(Peer peer) {
        // Unlike the three above, there is no static handler: the answer maps straight to DONE.
        return context().request(new ArchiveChat(apiPeer(peer))).map(response -> DONE);
    }

    static Object clear(DialogsController owner, SeqResponse response) {
        return DONE;
    }

    static Object delete(DialogsController owner, SeqResponse response) {
        return DONE;
    }

    static Object favourited(DialogsController owner, SeqResponse response) {
        return DONE;
    }

    public boolean isFavourite(Peer peer) {
        return favourites.contains(peer);
    }

    public boolean isNotificationsEnabled(Peer peer) {
        return !muted.contains(peer);
    }

    public void changeNotificationsEnabled(Peer peer, boolean enabled) {
        // Runs on settings; the returned runner is dropped, so callers cannot wait for the change.
        on(settings, () -> enabled ? muted.remove(peer) : muted.add(peer));
    }

    // Updates

    public AsyncRunner<RpcResponse> onUpdate(Update update) {
        // The time is taken on arrival, so a new message's activity is when its update came, not
        // when its turn in the chain came.
        return new AsyncRunner<>(TimedUpdateConsumer.create(this, update, System.currentTimeMillis()));
    }

    // Each update is applied once the one before it is, whatever that one's outcome.
    static void timedUpdate(DialogsController owner, Update update, long time, Continuation continuation) {
        AsyncRunner applied;
        // The swap of lastUpdate happens under the controller's lock, so two updates arriving
        // together chain one after the other and neither is lost.
        synchronized (owner) {
            applied = owner.lastUpdate.failure(e -> { }).flatMap(done -> owner.apply(update, time));
            owner.lastUpdate = applied;
        }
        applied.then(continuation::resolve).failure(e -> continuation.reject((Exception) e));
        // changed is hooked with then, so the screens hear of an update only once its work has
        // resolved.
        applied.then((ResultListener) done -> owner.changed(update));
    }

    // The update's change, made by the actor of what it changes; a new message's time is its
    // dialog's last activity.
    private AsyncRunner apply(Update update, long time) {
        if (update instanceof MessageUpdate) {
            MessageUpdate message = (MessageUpdate) update;
            Peer peer = PeerConverter.convert(message.getPeer());
            UniqueId user = new UniqueId(UsersModule.USER, peer.getPeerId());
            // Set at once, outside any actor, with the arrival time.
            activity.put(peer, time);
            // The presenter gets the wire peer and the message as a one-item history.
            AsyncRunner loaded = presenter.loadHistory(message.getPeer(), Collections.singletonList(message));
            // A private dialog's user met for the first time: its row's title.
            if (peer.getPeerType() == PeerType.PRIVATE && !users.containsKey(user)) {
                loaded = loaded.flatMap(done -> context().users().load(Collections.singletonList(user), UsersModule.USER))
                        .then(UsersMapper.create(this));
            }
            // Only messages from others are confirmed to the server, and only after the message is
            // loaded.
            return message.getSenderId() == myUid() ? loaded : loaded.flatMap(done -> confirm(message));
        }
        if (update instanceof MessageSentUpdate) {
            MessageSentUpdate sent = (MessageSentUpdate) update;
            // A date is given, so the pending copy becomes SENT with the server's date; a message
            // not held is ignored.
            return replace(key(PeerConverter.convert(sent.getPeer())), sent.getMessageId(), sent.getDate(), null);
        }
        if (update instanceof MessageContentUpdate) {
            MessageContentUpdate edited = (MessageContentUpdate) update;
            // No date is given, so only the content changes, keeping the dates and the state.
            return replace(key(PeerConverter.convert(edited.getPeer())), edited.getMessageId(), null,
                    MessageContent.create(edited.getContent()));
        }
        if (update instanceof MessageDeletedUpdate) {
            MessageDeletedUpdate deleted = (MessageDeletedUpdate) update;
            String key = key(PeerConverter.convert(deleted.getPeer()));
            // Ids not in the conversation are ignored; the ask resolves with whether any was
            // removed.
            return onDialog(key, () -> conversation(key).keySet().removeAll(deleted.getMessageIds()));
        }
        if (update instanceof ChatClearedUpdate) {
            String key = key(PeerConverter.convert(((ChatClearedUpdate) update).getPeer()));
            return onDialog(key, () -> {
                // The conversation stays, empty, with its actor.
                conversation(key).clear();
                return DONE;
            });
        }
        if (update instanceof ChatDeletedUpdate) {
            Peer peer = PeerConverter.convert(((ChatDeletedUpdate) update).getPeer());
            // Runs on groups: the peer leaves both lists and its conversation map is dropped; the
            // ask resolves with the dropped map.
            return on(groups, () -> {
                dialogs.remove(peer);
                archived.remove(peer);
                return conversations.remove(key(peer));
            });
        }
        if (update instanceof ChatArchivedUpdate) {
            ChatArchivedUpdate chatArchived = (ChatArchivedUpdate) update;
            Peer peer = PeerConverter.convert(chatArchived.getPeer());
            return on(groups, () -> {
                // Removed, then put first again when archived, so no second copy is added and the
                // latest archived comes first. reload then takes the peer out of dialogs, or puts
                // it back by activity.
                archived.remove(peer);
                if (chatArchived.isArchived()) {
                    archived.add(0, peer);
                }
                reload(this, peer);
                return DONE;
            });
        }
        if (update instanceof DialogFavouriteUpdate) {
            DialogFavouriteUpdate favourite = (DialogFavouriteUpdate) update;
            Peer peer = PeerConverter.convert(favourite.getPeer());
            return on(profile, () -> favourite.isFavourite() ? favourites.add(peer) : favourites.remove(peer));
        }
        if (update instanceof MessageReadUpdate) {
            MessageReadUpdate read = (MessageReadUpdate) update;
            return on(chat, () -> readDates.merge(PeerConverter.convert(read.getPeer()), read.getDate(), Math::max));
        }
        if (update instanceof MessageReadByMeUpdate) {
            MessageReadByMeUpdate read = (MessageReadByMeUpdate) update;
            return on(chat, () -> readByMeDates.merge(PeerConverter.convert(read.getPeer()), read.getDate(), Math::max));
        }
        // Every other update is taken as MessageReceivedUpdate; another type throws
        // ClassCastException here.
        MessageReceivedUpdate received = (MessageReceivedUpdate) update;
        return on(chat, () -> receivedDates.merge(PeerConverter.convert(received.getPeer()), received.getDate(), Math::max));
    }

    // Child actors: each runs the work sent to it, one at a time, and replies with its result.

    private static Actor worker() {
        return new Actor() {
            @Override
            protected Object onReceive(Object message) throws Exception {
                // Each message must be a Callable; its return value is the actor's reply.
                return ((Callable) message).call();
            }
        };
    }

    // Every named child and each dialog actor gets the same plain worker; they differ only in what
    // work is sent to them.
    static Actor chat(DialogsController owner) {
        return worker();
    }

    static Actor groups(DialogsController owner) {
        return worker();
    }

    static Actor members(DialogsController owner) {
        return worker();
    }

    static Actor profile(DialogsController owner) {
        return worker();
    }

    static Actor settings(DialogsController owner) {
        return worker();
    }

    static Actor status(DialogsController owner) {
        return worker();
    }

    static Actor dialog(DialogsController owner, Peer peer) {
        return worker();
    }

    private ActorProxy actor(String name, ActorSupplier supplier) {
        // Each actor is made under path plus its name.
        return new ActorProxy(ActorSystem.instance().actorOf(path + name, supplier));
    }

    private ActorProxy dialog(Peer peer) {
        // Made once per conversation key and kept in dialogActors.
        return dialogActors.computeIfAbsent(key(peer), key -> actor("dialog/" + key, DialogSupplier.create(this, peer)));
    }

    private AsyncRunner on(ActorProxy actor, Callable work) {
        return actor.ask(work);
    }

    // Work on a conversation already met; none when there is none.
    private AsyncRunner onDialog(String key, Callable work) {
        ActorProxy actor = dialogActors.get(key);
        // A key with no actor yet gives an already finished runner with null, and the work never
        // runs.
        return actor == null ? AsyncRunner.success(null) : on(actor, work);
    }

    /**
     * The peer's conversation, oldest first.
     */
    public List<Message> getMessages(Peer peer) {
        Map<UniqueId, Message> conversation = conversation(key(peer));
        // Copied under the map's lock, so the caller gets a list that later changes do not touch.
        synchronized (conversation) {
            return new ArrayList<>(conversation.values());
        }
    }

    Map<UniqueId, Message> conversation(String key) {
        // A synchronized LinkedHashMap keeps insertion order, which is the oldest-first order
        // getMessages gives.
        return conversations.computeIfAbsent(key, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /**
     * The key of the peer's conversation.
     */
    static String key(Peer peer) {
        // Type and id joined by an underscore; dialogActors, conversations and onDialog all use
        // this key.
        return peer.getPeerType() + "_" + peer.getPeerId();
    }

    private static im.dlg.core.api.Peer apiPeer(Peer peer) {
        return new im.dlg.core.api.Peer(peer.getPeerType(), peer.getPeerId());
    }

    private static im.dlg.core.api.Message wire(MessageContent content) {
        try {
            // IOException is rethrown unchecked, so callers can use this inside an expression.
            return content.toMessage();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
