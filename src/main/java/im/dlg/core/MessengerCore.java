/*
 * Builds every feature module around one ActorHost in its constructor and exposes the operations
 * as deferred ResponseListeners. A public command returns a small listener object or a lambda, and
 * its start calls a static run method here with the core and the handle. The run method chains the
 * module's AsyncRunner into handle.onResult and handle.onError. Users and groups are cached as
 * observable view models in concurrent maps keyed by id, created on first access and filled from
 * server responses. Sign-in keeps the phone and the server's transaction hash between steps, so
 * validateCode, validatePassword and resendCode depend on an earlier startPhoneAuth. Typing,
 * membership and contact changes reach the view models through main-thread posts.
 */
package im.dlg.core;

import im.dlg.core.api.Config;
import im.dlg.core.api.GroupInfo;
import im.dlg.core.api.OutPeer;
import im.dlg.core.api.ResponseListener;
import im.dlg.core.api.SearchCondition;
import im.dlg.core.api.updates.MessageUpdate;
import im.dlg.core.api.messages.PresenceResponse;
import im.dlg.core.api.updates.TypingUpdate;
import im.dlg.core.call.ActiveCall;
import im.dlg.core.f.w.router.RouterActor;
import im.dlg.core.dialog.bridge.DialogsController;
import im.dlg.core.dialog.bridge.DialogsPresenter;
import im.dlg.core.entity.AvatarFile;
import im.dlg.core.entity.Dialog;
import im.dlg.core.entity.DialogItem;
import im.dlg.core.entity.FileLocation;
import im.dlg.core.entity.GroupMember;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.PeerType;
import im.dlg.core.entity.content.TextContent;
import im.dlg.core.f.bridges.Bridges;
import im.dlg.core.f.bridges.RequestRouter;
import im.dlg.core.messages.AddContact;
import im.dlg.core.messages.AuthResponse;
import im.dlg.core.messages.BlockUser;
import im.dlg.core.messages.ChangeResponse;
import im.dlg.core.messages.EditGroupAvatar;
import im.dlg.core.messages.LoadFullUser;
import im.dlg.core.messages.LoadGroup;
import im.dlg.core.messages.MessageRemoveReaction;
import im.dlg.core.messages.MessageSetReaction;
import im.dlg.core.messages.PeerSearch;
import im.dlg.core.messages.ReactionResponse;
import im.dlg.core.messages.RemoveContact;
import im.dlg.core.messages.ResolveShortName;
import im.dlg.core.messages.StartPhoneAuth;
import im.dlg.core.messages.Typing;
import im.dlg.core.messages.ValidateCode;
import im.dlg.core.messages.ValidatePassword;
import im.dlg.core.modules.ActorHost;
import im.dlg.core.modules.CallsModule;
import im.dlg.core.modules.FilesModule;
import im.dlg.core.modules.Sequence;
import im.dlg.core.modules.UsersModule;
import im.dlg.core.network.Transport;
import im.dlg.core.viewmodel.ConversationVM;
import im.dlg.core.viewmodel.DownloadTask;
import im.dlg.core.viewmodel.FileCallback;
import im.dlg.core.viewmodel.MessageActionCallback;
import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.viewmodel.UploadCallback;
import im.dlg.core.viewmodel.UploadTask;
import im.dlg.core.network.parser.Request;
import im.dlg.core.network.parser.Update;
import im.dlg.core.viewmodel.Group;
import im.dlg.core.viewmodel.User;
import im.dlg.core.viewmodel.UserPresence;
import im.dlg.core.viewmodel.UserPresence.PresenceStatus;
import im.dlg.runtime.Logger;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.data.list.DisplayList;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.ResultListener;
import im.dlg.runtime.id.UniqueId;
import im.dlg.runtime.media.VideoSource;
import im.dlg.runtime.mvvm.ObservableValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The messenger API: each command returns a ResponseListener whose start runs the operation and
 * hands the outcome to the handle.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MessengerCore {

    // Shared by every module built in the constructor. All server requests and the signed-in uid
    // go through it.
    private final ActorHost host;
    private final Sequence sequence;
    // Package-visible. loadMembers uses it to fetch a group's member users and the group's dialog.
    final RouterActor router;
    // Receives the sequence's updates and loads the dialogs and the archived dialogs.
    private final DialogsPresenter presenter;
    private final Bridges bridges;
    // Sends contact changes and contact loads through one actor, in the order they are asked, as
    // used by runContactChange and runLoadContacts.
    private final ActorHolder contacts;
    // computeIfAbsent creates one view model per id, so every caller of user(uid) for the same id
    // shares the instance that fill and loadFullUser update later.
    private final Map<Integer, User> users = new ConcurrentHashMap<>();
    private final Map<Integer, Group> groups = new ConcurrentHashMap<>();
    // Supplies the random ids for AddContact, RemoveContact and uploaded avatars.
    private final Random random = new Random();
    // Written by runStartPhoneAuth and read by runResendCode. It is volatile so a value written in
    // a response callback is visible to a later command on any thread.
    private volatile String phone;
    // Holds the hash from the latest successful StartPhoneAuth response. ValidateCode and
    // ValidatePassword send it back, and before any such response it is still null.
    private volatile String transactionHash;
    // Written only by signedIn, so it stays null until a sign-in succeeds.
    private volatile Config authConfig;

    /**
     * Downloaded files are kept in filesDir.
     */
    public MessengerCore(String endpoint, File filesDir) {
        // The host is built first because every module below takes it.
        host = new ActorHost(new Transport(endpoint));
        files = new FilesModule(host, filesDir);
        router = new RouterActor(host);
        // The sequence needs the router. Its processors are registered in the order of the
        // addProcessor lines that follow.
        sequence = new Sequence(host, router);
        presenter = new DialogsPresenter(host);
        sequence.addProcessor(presenter);
        bridges = new Bridges(host);
        sequence.addProcessor(new RequestRouter(host));
        contacts = new ActorHolder(host);
        // The assignment sits inside the argument, so the same module is both kept in the field
        // and registered with the sequence.
        sequence.addProcessor(calls = new CallsModule(host));
        // typing returns null for any update that is not a TypingUpdate.
        sequence.addProcessor(this::typing);
        // Marks each message's sender, and for a private dialog the other user, as met, so each of
        // them gets one preload. The met set is built by its field initializer, which runs before
        // this constructor body.
        dialogs().changes.subscribe((update, source) -> {
            if (update instanceof MessageUpdate) {
                MessageUpdate message = (MessageUpdate) update;
                meet(message.getSenderId());
                if (message.getPeer().getType() == PeerType.PRIVATE) {
                    meet(message.getPeer().getId());
                }
            }
        });
    }

    public boolean isLoggedIn() {
        // A uid of 0 counts as signed out. signedIn sets the real uid on the host.
        return host.myUid() != 0;
    }

    public int myUid() {
        return host.myUid();
    }

    public Config getAuthConfig() {
        return authConfig;
    }

    /**
     * Sign-in, first step: the server sends a code to the phone. The result is the phone.
     */
    public ResponseListener<String> startPhoneAuth(String phone) {
        // Nothing is sent until the returned listener's start is called, and each start sends the
        // request again.
        return StartPhoneAuthCommand.create(this, phone);
    }

    /**
     * Sign-in, second step: the code sent to the phone. The result is the signed-in user's id.
     */
    public ResponseListener<Integer> validateCode(String code) {
        return ValidateCodeCommand.create(this, code);
    }

    /**
     * The dialogs module: the dialogs list and the conversations.
     */
    public DialogsController dialogs() {
        // The controller is fetched from the host on every call, not cached here.
        return host.messages().dialogs();
    }

    /**
     * Fills the dialogs from the server, once the users and groups of the sign-in's dialogs are
     * preloaded (one result each).
     */
    public AsyncRunner<RpcResponse> loadDialogs(List<Boolean> preloaded) {
        return presenter.loadDialogs();
    }

    public ResponseListener<RpcResponse> favourite(Peer peer) {
        return FavouriteCommand.create(this, peer);
    }

    public ResponseListener<RpcResponse> unfavourite(Peer peer) {
        return UnfavouriteCommand.create(this, peer);
    }

    public ResponseListener<RpcResponse> archiveChat(Peer peer) {
        return ArchiveChatCommand.create(this, peer);
    }

    public boolean isFavourite(Peer peer) {
        return dialogs().isFavourite(peer);
    }

    public boolean isNotificationsEnabled(Peer peer) {
        return dialogs().isNotificationsEnabled(peer);
    }

    public void changeNotificationsEnabled(Peer peer, boolean enabled) {
        dialogs().changeNotificationsEnabled(peer, enabled);
    }

    // The dialog commands share one shape: the module's success and failure go straight to the
    // handle.
    static void runFavourite(MessengerCore core, Peer peer, ResponseHandle handle) {
        // favourite and unfavourite differ only in the flag passed here.
        core.dialogs().favourite(peer, true).then(handle::onResult).failure(handle::onError);
    }

    static void runUnfavourite(MessengerCore core, Peer peer, ResponseHandle handle) {
        core.dialogs().favourite(peer, false).then(handle::onResult).failure(handle::onError);
    }

    static void runArchiveChat(MessengerCore core, Peer peer, ResponseHandle handle) {
        core.dialogs().archive(peer).then(handle::onResult).failure(handle::onError);
    }

    static void runStartPhoneAuth(MessengerCore core, String phone, ResponseHandle handle) {
        // The phone and hash are stored only on success, so a failed request leaves the values of
        // an earlier attempt in place.
        core.host.request(new StartPhoneAuth(phone)).then(response -> {
            core.phone = phone;
            core.transactionHash = response.getTransactionHash();
            // The handle gets back the phone as it was given.
            handle.onResult(phone);
        }).failure(handle::onError);
    }

    static void runValidateCode(MessengerCore core, String code, ResponseHandle handle) {
        // signedIn runs inside map, so the handle receives the uid only after the core's session
        // state is set.
        core.host.request(new ValidateCode(core.transactionHash, code)).map(core::signedIn)
                .then(ValidateCodeResultCallback.create(handle)).failure(ValidateCodeErrorCallback.create(handle));
    }

    // The order holds a reason. The uid reaches the host before the update sequence starts, so
    // myUid and isLoggedIn already report the new user. Adding the uid to met before fill keeps
    // meet from issuing a second preload for a user already filled from the auth response.
    private int signedIn(AuthResponse auth) {
        authConfig = auth.getConfig();
        host.setMyUid(auth.getUser().getId());
        met.add(auth.getUser().getId());
        fill(auth.getUser());
        sequence.start();
        return auth.getUser().getId();
    }

    // These one-line forwarders let the named callback classes reach the handle.
    static void onValidateCodeResult(ResponseHandle handle, Integer uid) {
        handle.onResult(uid);
    }

    static void onValidateCodeError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    // The dialogs list and the conversations as the screens show them (DialogsController's)

    private DisplayList<DialogItem> dialogsDisplayList;
    // Checked by the change subscription in getDialogsDisplayList. It is volatile so a pause is
    // seen there without taking a lock.
    private volatile boolean dialogsPaused;
    // Starts false and is re-set on the main thread each time the display list loads its items.
    private final ObservableValue<Boolean> emptyState = new ObservableValue<>(false);
    // Both typing maps are filled lazily by privateTypingState and groupTypingState, keyed by user
    // id and by group id, and showTyping writes into them.
    private final Map<Integer, ObservableValue<Boolean>> privateTyping = new ConcurrentHashMap<>();
    private final Map<Integer, ObservableValue<int[]>> groupTyping = new ConcurrentHashMap<>();
    // Who types in each dialog, on the main thread: each typer with the mark of the last update.
    private final Map<Peer, Map<Integer, Object>> typers = new HashMap<>();
    // A typer stops typing this many milliseconds after the last typing update.
    private static final long TYPING_TIMEOUT = 5000;

    /**
     * The dialogs list; it follows the updates while the dialogs are not paused.
     */
    public synchronized DisplayList<DialogItem> getDialogsDisplayList() {
        // The list is created once under the method's lock. Later calls return it without
        // subscribing again.
        if (dialogsDisplayList == null) {
            dialogsDisplayList = new DisplayList<>(list -> {
                // Titles come through groupTitle, which may start loading an unknown group and
                // refresh this list when the group arrives.
                List<DialogItem> items = dialogs().getDialogItems(this::groupTitle);
                // emptyState is set on the main thread, while the items are handed to the list
                // right away.
                MainThread.post(() -> emptyState.set(items.isEmpty()));
                list.resolve(items);
            });
            // Subscribed once, together with the list. While the dialogs are paused, changes are
            // dropped rather than queued, so resumeDialogs refreshes explicitly.
            dialogs().changes.subscribe((update, source) -> {
                if (!dialogsPaused) {
                    dialogsDisplayList.refresh();
                }
            });
        }
        return dialogsDisplayList;
    }

    public void pauseDialogs() {
        dialogsPaused = true;
    }

    /**
     * Reloads the dialogs and their users' presence from the server, then follows the updates.
     */
    public void resumeDialogs() {
        // The flag is cleared before the load, so changes that arrive during the load already
        // refresh the list.
        dialogsPaused = false;
        dialogs().loadDialogs().then((ResultListener<RpcResponse>) done -> {
            getDialogsDisplayList().refresh();
            // Titles are not needed here, so the title function returns an empty string and starts
            // none of groupTitle's group loads.
            for (DialogItem item : dialogs().getDialogItems(gid -> "")) {
                // Only private dialogs get a presence load. The presence observable is set on the
                // main thread from the online flag of the response.
                int uid = item.getPeer().getPeerId();
                if (item.getPeer().getPeerType() == PeerType.PRIVATE) {
                    dialogs().loadPresence(item.getPeer()).then((ResultListener<PresenceResponse>) presence -> MainThread.post(() -> user(uid).presence.set(
                            new UserPresence(presence.isOnline() ? PresenceStatus.ONLINE : PresenceStatus.OFFLINE))));
                }
            }
        }).failure(e -> Logger.error("Dialogs", e));
    }

    /**
     * Whether the dialogs list was empty when last loaded.
     */
    public ObservableValue<Boolean> emptyState() {
        return emptyState;
    }

    public ConversationVM getConversationVM(Peer peer) {
        return dialogs().getConversationVM(peer);
    }

    /**
     * Whether the user types to this one.
     */
    public ObservableValue<Boolean> privateTypingState(int uid) {
        // Every caller for the same uid gets the same observable, starting at false, so a screen
        // and showTyping share it.
        return privateTyping.computeIfAbsent(uid, id -> new ObservableValue<>(false));
    }

    /**
     * The users typing in the group.
     */
    public ObservableValue<int[]> groupTypingState(int gid) {
        // Starts as an empty array, meaning no one types.
        return groupTyping.computeIfAbsent(gid, id -> new ObservableValue<>(new int[0]));
    }

    /**
     * Tells the server that the signed-in user types to the peer.
     */
    public void onTyping(Peer peer) {
        // The request is sent at once, and a failure is only logged.
        host.request(new Typing(apiPeer(peer))).failure(e -> Logger.error("Typing", e));
    }

    // Registered as a sequence processor. A typing update yields an already succeeded runner at
    // once, so the main-thread bookkeeping below runs after the sequence has moved on.
    private AsyncRunner<RpcResponse> typing(Update update) {
        if (!(update instanceof TypingUpdate)) {
            return null;
        }
        TypingUpdate typing = (TypingUpdate) update;
        Peer peer = new Peer(typing.getPeer().getType(), typing.getPeer().getId());
        // A new mark for each update tells this update's entry in typers apart from later ones for
        // the same user.
        Object mark = new Object();
        MainThread.post(() -> {
            // typers is a plain HashMap. Its reads and writes all happen inside main-thread posts,
            // so they run on one thread.
            Map<Integer, Object> typers = this.typers.computeIfAbsent(peer, p -> new HashMap<>());
            typers.put(typing.getUid(), mark);
            showTyping(peer, typers);
            MainThread.postDelayed(() -> {
                // remove(key, value) removes the entry only if it still holds this update's mark.
                // With updates from one user at 0 ms and 3000 ms, the timeout at 5000 ms finds the
                // newer mark and keeps the user, and the one at 8000 ms removes it.
                if (typers.remove(typing.getUid(), mark)) {
                    showTyping(peer, typers);
                }
            }, TYPING_TIMEOUT);
        });
        return AsyncRunner.success(null);
    }

    private void showTyping(Peer peer, Map<Integer, Object> typers) {
        // A private dialog shows one flag. A group shows the current typers' ids, so typers 7 and
        // 9 set an array holding 7 and 9 in the map's key order.
        if (peer.getPeerType() == PeerType.PRIVATE) {
            privateTypingState(peer.getPeerId()).set(!typers.isEmpty());
        } else {
            groupTypingState(peer.getPeerId()).set(typers.keySet().stream().mapToInt(Integer::intValue).toArray());
        }
    }

    // Groups (Bridges)

    /**
     * A group of the signed-in user and the members; the result is its id.
     */
    public ResponseListener<Integer> createGroup(String title, String about, String shortName, int[] members) {
        return CreateGroupCommand.create(this, title, about, shortName, members);
    }

    /**
     * A channel of the signed-in user and the members; the result is its id.
     */
    public ResponseListener<Integer> createChannel(String title, String about, String shortName, int[] members) {
        return CreateChannelCommand.create(this, title, about, shortName, members);
    }

    public ResponseListener<RpcResponse> joinGroup(int gid) {
        return JoinGroupCommand.create(this, gid);
    }

    public ResponseListener<RpcResponse> leaveGroup(int gid) {
        return LeaveGroupCommand.create(this, gid);
    }

    public ResponseListener<String> requestInviteLink(int gid) {
        return RequestInviteLinkCommand.create(this, gid);
    }

    public ResponseListener<RpcResponse> inviteMember(int gid, int uid) {
        return InviteMemberCommand.create(this, gid, uid);
    }

    public ResponseListener<RpcResponse> kickMember(int gid, int uid) {
        return KickMemberCommand.create(this, gid, uid);
    }

    public ResponseListener<RpcResponse> editGroupTitle(int gid, String title) {
        return EditGroupTitleCommand.create(this, gid, title);
    }

    // Both create flows chain loadMembers. The handle's result is the new id, and it arrives only
    // after the group is filled, while a failure of either step goes to onError.
    static void runCreateGroup(MessengerCore core, String title, String about, String shortName, int[] members,
            ResponseHandle handle) {
        core.bridges.createGroup(title, about, shortName, members).flatMap(core::loadMembers).then(handle::onResult)
                .failure(handle::onError);
    }

    static void runCreateChannel(MessengerCore core, String title, String about, String shortName, int[] members,
            ResponseHandle handle) {
        core.bridges.createChannel(title, about, shortName, members).flatMap(core::loadMembers).then(handle::onResult)
                .failure(handle::onError);
    }

    static void runJoinGroup(MessengerCore core, int gid, ResponseHandle handle) {
        // pendingJoin is set before the request and cleared in after, which runs on success and on
        // failure alike. isMember and the members load follow only when e is null.
        Group group = core.group(gid);
        group.pendingJoin.set(true);
        core.bridges.joinGroup(gid).after((joined, e) -> {
            group.pendingJoin.set(null);
            if (e == null) {
                group.isMember.set(true);
                // This runner is not chained, so the handle's result does not wait for the members
                // load.
                core.loadMembers(gid);
            }
        }).then(JoinGroupResultCallback.create(handle)).failure(JoinGroupErrorCallback.create(handle));
    }

    static void onJoinGroupResult(ResponseHandle handle, RpcResponse response) {
        handle.onResult(response);
    }

    static void onJoinGroupError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void runLeaveGroup(MessengerCore core, int gid, ResponseHandle handle) {
        // On success only isMember changes. Members and counts keep their values.
        core.bridges.leaveGroup(gid).after((left, e) -> {
            if (e == null) {
                core.group(gid).isMember.set(false);
            }
        }).then(LeaveGroupResultCallback.create(handle)).failure(LeaveGroupErrorCallback.create(handle));
    }

    static void onLeaveGroupResult(ResponseHandle handle, RpcResponse response) {
        handle.onResult(response);
    }

    static void onLeaveGroupError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void runRequestInviteLink(MessengerCore core, int gid, ResponseHandle handle) {
        // The link from the bridge reaches the handle unchanged.
        core.bridges.requestInviteLink(gid).then(RequestInviteLinkResultCallback.create(handle))
                .failure(RequestInviteLinkErrorCallback.create(handle));
    }

    static void onRequestInviteLinkResult(ResponseHandle handle, String link) {
        handle.onResult(link);
    }

    static void onRequestInviteLinkError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void runInviteMember(MessengerCore core, int gid, int uid, ResponseHandle handle) {
        // memberChanged runs in after for both outcomes and returns at once on a failure.
        core.bridges.inviteMember(gid, uid).after((done, e) -> core.memberChanged(gid, uid, true, e))
                .then(handle::onResult).failure(handle::onError);
    }

    // The group's members once one was added or removed without error, on the main thread.
    private void memberChanged(int gid, int uid, boolean added, Exception e) {
        if (e == null) {
            MainThread.post(() -> {
                Group group = group(gid);
                // The current set is copied and changed, so the observable gets a new set
                // instance, and the count is taken from that same copy.
                HashSet<GroupMember> members = new HashSet<>(group.members.get());
                if (added) {
                    // An added user is met, so its view model gets filled once.
                    meet(uid);
                    members.add(new GroupMember(uid));
                } else {
                    // Removing a uid that is not in the set leaves the set as it was, but members
                    // and count are still set again.
                    members.remove(new GroupMember(uid));
                }
                group.members.set(members);
                group.membersCount.set(members.size());
            });
        }
    }

    static void runKickMember(MessengerCore core, int gid, int uid, ResponseHandle handle) {
        core.bridges.kickMember(gid, uid).after((done, e) -> core.memberChanged(gid, uid, false, e))
                .then(KickMemberResultCallback.create(handle))
                .failure(KickMemberErrorCallback.create(handle));
    }

    static void onKickMemberResult(ResponseHandle handle, RpcResponse response) {
        handle.onResult(response);
    }

    static void onKickMemberError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void runEditGroupTitle(MessengerCore core, int gid, String title, ResponseHandle handle) {
        // The title is set on the view model only after the server accepts it, and the set is
        // posted to the main thread.
        core.bridges.editGroupTitle(gid, title).then((ResultListener<RpcResponse>) done -> MainThread.post(() -> core.group(gid).name.set(title)))
                .then(handle::onResult).failure(handle::onError);
    }

    // Files (FilesModule): downloads, with their state, and uploads of the local files of messages

    private final FilesModule files;

    // The file methods only delegate to FilesModule.
    public DownloadTask bindFile(FileLocation location, boolean autoStart, FileCallback callback) {
        return files.bindFile(location, autoStart, callback);
    }

    public void releaseFile(long fileId, boolean cancel, FileCallback callback) {
        files.releaseFile(fileId, cancel, callback);
    }

    public void requestState(long fileId, FileCallback callback) {
        files.requestState(fileId, callback);
    }

    public void startDownloading(FileLocation location) {
        files.startDownloading(location);
    }

    public void cancelDownloading(long fileId) {
        files.cancelDownloading(fileId);
    }

    public AsyncRunner<FileLocation> startUpload(long rid, String path) {
        return files.startUpload(rid, path);
    }

    public UploadTask bindUpload(long rid, UploadCallback callback) {
        return files.bindUpload(rid, callback);
    }

    public void requestUploadState(long rid, MessageActionCallback callback) {
        files.requestUploadState(rid, callback);
    }

    public void resumeUpload(long rid) {
        files.resumeUpload(rid);
    }

    public void pauseUpload(long rid) {
        files.pauseUpload(rid);
    }

    // Texts for the screens

    private final MessageFormatter formatter = new MessageFormatter();

    public MessageFormatter getFormatter() {
        return formatter;
    }

    // Calls (CallsModule): signalling through the server, media through the device's engine

    private final CallsModule calls;

    public CallsModule getCallsModule() {
        return calls;
    }

    /**
     * Calls the peer; the result is the call, ringing at the peer.
     */
    public AsyncRunner<ActiveCall> doCall(Peer peer) {
        // The call methods only delegate to CallsModule.
        return calls.doCall(peer);
    }

    /**
     * Throws IllegalStateException when no call of the peer rings here.
     */
    public void answerCall(Peer peer) {
        calls.answerCall(peer);
    }

    public void endCall(Peer peer) {
        calls.endCall(peer);
    }

    public ActiveCall findCall(long handle) {
        return calls.findCall(handle);
    }

    public void toggleMute(ActiveCall call) {
        calls.toggleMute(call);
    }

    public ObservableValue<Boolean> getSpeakerState() {
        return calls.getSpeakerState();
    }

    public void toggleSpeaker() {
        calls.toggleSpeaker();
    }

    /**
     * SCREEN_SHARE needs ScreenCaptureData.resultIntent set first.
     */
    public void startVideo(ActiveCall call, VideoSource source) {
        calls.startVideo(call, source);
    }

    public void stopVideo(ActiveCall call, VideoSource source) {
        calls.stopVideo(call, source);
    }

    public List<Dialog> getCallsHistory() {
        return calls.getCallsHistory();
    }

    // Users and groups as the screens show them, sign-in with a password, search, reactions,
    // contacts and the remaining commands

    public User user(int uid) {
        // Never returns null. An unknown id gets an empty User, which stays cached for the life of
        // the core.
        return users.computeIfAbsent(uid, User::new);
    }

    public Group group(int gid) {
        // Like user, creates and caches an empty Group for an unknown id.
        return groups.computeIfAbsent(gid, Group::new);
    }

    /**
     * Fills user(uid) from the server; false when the server has no such user.
     */
    public AsyncRunner<Boolean> preloadUser(int uid) {
        // The loader takes a list of ids. One is passed, and the result map is read back with the
        // same UniqueId.
        UniqueId id = new UniqueId(UsersModule.USER, uid);
        return host.users().load(Collections.singletonList(id), UsersModule.USER).map(loaded -> {
            im.dlg.core.api.User found = loaded.get(id);
            // A missing entry leaves the cached view model as it was and maps to false, not to a
            // failure.
            if (found != null) {
                fill(found);
            }
            return found != null;
        });
    }

    private void fill(im.dlg.core.api.User found) {
        User user = user(found.getId());
        // isBot is a plain field. The other values are observables set on the thread that runs
        // this map step.
        user.isBot = found.isBot();
        user.name.set(found.getName());
        user.shortName.set(found.getNick());
        // A user without an avatar sets the observable to null.
        user.avatar.set(found.getAvatar() == null ? null : new AvatarFile(new AvatarFile.Image(found.getAvatar())));
    }

    // The users met so far: each is filled from the server the first time.
    private final Set<Integer> met = ConcurrentHashMap.newKeySet();

    private void meet(int uid) {
        // Set.add returns false for an id already present, so each uid is preloaded at most once,
        // and a failed preload is only logged.
        if (met.add(uid)) {
            preloadUser(uid).failure(e -> Logger.error("Users", e));
        }
    }

    private final Set<Integer> metGroups = ConcurrentHashMap.newKeySet();

    // A dialog's group title; a group met for the first time is filled, then the list shows it.
    private String groupTitle(int gid) {
        String title = group(gid).name.get();
        // A group without a title is loaded only the first time its id is seen here. Until then,
        // or if the load fails, the list shows an empty title, and the refresh after a successful
        // load calls this again and finds the title.
        if (title == null && metGroups.add(gid)) {
            loadMembers(gid).then((ResultListener<Integer>) loaded -> getDialogsDisplayList().refresh())
                    .failure(e -> Logger.error("Groups", e));
        }
        return title == null ? "" : title;
    }

    // The group and its members' users, filled from the server; the users router fetches the
    // members and confirms the group's dialog peer for its queries. The result is the group's id.
    private AsyncRunner<Integer> loadMembers(int gid) {
        // The router work inside map is started but not awaited, so the id is returned as soon as
        // the group is filled.
        return preloadGroup(gid).map(loaded -> {
            Group group = group(gid);
            // The access hash and name come from the group that preloadGroup has just filled.
            router.fetchUsers(Collections.singletonList(new GroupInfo(gid, group.accessHash, group.name.get())))
                    .flatMap(fetched -> router.loadDialogs(Collections.singletonList(new OutPeer(PeerType.GROUP, gid, group.accessHash))))
                    .failure(e -> Logger.error("Users", e));
            // Each member is met, so every member not seen before gets one preload.
            group.members.get().forEach(member -> meet(member.getUid()));
            return gid;
        });
    }

    /**
     * Fills group(gid) from the server.
     */
    public AsyncRunner<Boolean> preloadGroup(int gid) {
        // Every field of the view model is overwritten from the response, in the thread that runs
        // the map step.
        return host.request(new LoadGroup(gid)).map(record -> {
            GroupInfo info = record.getGroup();
            Group group = group(gid);
            group.type = info.getType();
            group.name.set(info.getTitle());
            group.about.set(info.getAbout());
            group.shortName.set(info.getShortName());
            // isMember is taken from the member list and the signed-in uid as they are when the
            // response arrives.
            group.isMember.set(info.getMembers().contains(myUid()));
            group.membersCount.set(info.getMembers().size());
            group.avatar.set(info.getAvatar() == null ? null : new AvatarFile(new AvatarFile.Image(info.getAvatar())));
            group.creatorId = record.getCreatorId();
            group.accessHash = info.getAccessHash();
            group.onlineCount.set(record.getOnline());
            // The member set is rebuilt from scratch, so members missing from the response drop
            // out of the view model.
            HashSet<GroupMember> members = new HashSet<>();
            for (int uid : info.getMembers()) {
                members.add(new GroupMember(uid));
            }
            group.members.set(members);
            return true;
        });
    }

    /**
     * Uploads the picture at the path as the group's new avatar.
     */
    public ResponseListener<RpcResponse> changeGroupAvatar(int gid, String path) {
        // A lambda listener. Each start uploads the file under a new random id, sends
        // EditGroupAvatar with the uploaded location, and sets the avatar from that location once
        // the edit succeeds.
        return handle -> files.startUpload(random.nextLong(), path).flatMap(location ->
                host.request(new EditGroupAvatar(gid, location)).map(done -> {
                    group(gid).avatar.set(new AvatarFile(new AvatarFile.Image(location)));
                    return new RpcResponse();
                })).then(handle::onResult).failure(handle::onError);
    }

    /**
     * Fills user(uid)'s phones, and whether the signed-in user has the user in contacts and blocked,
     * from the server; the values are set on the main thread.
     */
    public AsyncRunner<User> loadFullUser(int uid) {
        return host.request(new LoadFullUser(uid)).map(full -> {
            User user = user(uid);
            List<User.Phone> phones = new ArrayList<>();
            // For each phone the title at the same index is read, so a titles list shorter than
            // the phones list throws inside map.
            for (int i = 0; i < full.getPhones().size(); i++) {
                phones.add(new User.Phone(full.getPhones().get(i), full.getPhoneTitles().get(i)));
            }
            // The observables are set on the main thread, but the user is returned at once, so a
            // listener of the runner may see it before its phones are set.
            MainThread.post(() -> {
                user.phones.set(phones);
                user.contact.set(full.isContact());
                user.blocked.set(full.isBlocked());
            });
            return user;
        });
    }

    /**
     * Sign-in, where the user has a password: once the code is taken, the password. The result is
     * the signed-in user's id.
     */
    public ResponseListener<Integer> validatePassword(String password) {
        return ValidatePasswordCommand.create(this, password);
    }

    /**
     * Sign-in: a new code sent to the phone given to startPhoneAuth. The result is the phone.
     */
    public ResponseListener<String> resendCode() {
        return ResendCodeCommand.create(this);
    }

    /**
     * The users whose name or short name contains the query.
     */
    public ResponseListener<im.dlg.core.api.User[]> searchUsers(String query) {
        return SearchUsersCommand.create(this, query);
    }

    /**
     * The user or group with that short name.
     */
    public ResponseListener<Peer> findPeerByShortname(String shortName) {
        return FindPeerByShortnameCommand.create(this, shortName);
    }

    /**
     * Sets a reaction (its code) on the message the client keeps under the rid in the dialog with
     * the peer.
     */
    public ResponseListener<RpcResponse> setReaction(Peer peer, long rid, String code) {
        return SetReactionCommand.create(this, peer, rid, code);
    }

    public ResponseListener<RpcResponse> removeReaction(Peer peer, long rid, String code) {
        // This lambda calls react directly, with the same rid to message-id lookup that
        // runSetReaction uses.
        return handle -> react(new MessageRemoveReaction(apiPeer(peer), host.messages().messageId(rid), code), handle);
    }

    public ResponseListener<RpcResponse> addContact(int uid) {
        return AddContactCommand.create(this, uid);
    }

    public ResponseListener<RpcResponse> removeContact(int uid) {
        // Each removal gets a new random id, as each add does in runAddContact.
        return handle -> runContactChange(this, new RemoveContact(uid, random.nextLong()), handle);
    }

    public ResponseListener<RpcResponse> blockUser(int uid) {
        // Block and unblock share one request type. runContactChange reads its flag back to set
        // blocked.
        return handle -> runContactChange(this, new BlockUser(uid, true), handle);
    }

    public ResponseListener<RpcResponse> unblockUser(int uid) {
        return handle -> runContactChange(this, new BlockUser(uid, false), handle);
    }

    /**
     * The signed-in user's contacts, in the order they were added.
     */
    public ResponseListener<List<im.dlg.core.api.User>> loadContacts() {
        return LoadContactsCommand.create(this);
    }

    public ResponseListener<RpcResponse> loadArchivedDialogs() {
        return LoadArchivedDialogsCommand.create(this);
    }

    public ResponseListener<RpcResponse> editGroupAbout(int gid, String about) {
        return EditGroupAboutCommand.create(this, gid, about);
    }

    public ResponseListener<RpcResponse> editGroupShortName(int gid, String shortName) {
        return EditGroupShortNameCommand.create(this, gid, shortName);
    }

    public ResponseListener<String> revokeInviteLink(int gid) {
        return RevokeInviteLinkCommand.create(this, gid);
    }

    /**
     * A text message to the user; the result is the message as sent.
     */
    public ResponseListener<im.dlg.core.entity.Message> sendMessage(int uid, String text) {
        return SendMessageCommand.create(this, uid, text);
    }

    /**
     * Adds the user with that short name to the group.
     */
    public ResponseListener<RpcResponse> inviteMemberByShortname(int gid, String shortName) {
        return InviteMemberByShortnameCommand.create(this, gid, shortName);
    }

    // The chat screen: a message by the rid the screen keeps it under

    public ResponseListener<RpcResponse> deleteMessage(Peer peer, long rid) {
        // The rid is the screen's key for the message, and messageId maps it to the server's
        // message id before the delete.
        return handle -> dialogs().deleteMessage(peer, host.messages().messageId(rid))
                .then(handle::onResult).failure(handle::onError);
    }

    static void runValidatePassword(MessengerCore core, String password, ResponseHandle handle) {
        // The flow matches runValidateCode: the stored hash goes with the password, and signedIn
        // sets up the session.
        core.host.request(new ValidatePassword(core.transactionHash, password)).map(core::signedIn)
                .then(handle::onResult).failure(handle::onError);
    }

    static void runResendCode(MessengerCore core, ResponseHandle handle) {
        // Sends the stored phone again, which is null if no startPhoneAuth has succeeded. On
        // success only the hash is replaced.
        core.host.request(new StartPhoneAuth(core.phone)).map(response -> {
            core.transactionHash = response.getTransactionHash();
            return core.phone;
        }).then(ResendCodeResultCallback.create(handle)).failure(ResendCodeErrorCallback.create(handle));
    }

    static void onResendCodeResult(ResponseHandle handle, String phone) {
        handle.onResult(phone);
    }

    static void onResendCodeError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void runSearchUsers(MessengerCore core, String query, ResponseHandle handle) {
        // The query goes as the single search condition. The found users are copied into an array,
        // so an empty result gives an empty array.
        core.host.request(new PeerSearch(Collections.singletonList(new SearchCondition(query)), Collections.emptyList()))
                .map(found -> found.getUsers().toArray(new im.dlg.core.api.User[0]))
                .then(SearchUsersResultCallback.create(handle)).failure(SearchUsersErrorCallback.create(handle));
    }

    static void onSearchUsersResult(ResponseHandle handle, im.dlg.core.api.User[] users) {
        handle.onResult(users);
    }

    static void onSearchUsersError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void runFindPeerByShortname(MessengerCore core, String shortName, ResponseHandle handle) {
        // The api peer of the response becomes an entity Peer built from its type and id.
        core.host.request(new ResolveShortName(shortName))
                .map(record -> new Peer(record.getPeer().getType(), record.getPeer().getId()))
                .then(handle::onResult).failure(handle::onError);
    }

    static void runSetReaction(MessengerCore core, Peer peer, long rid, String code, ResponseHandle handle) {
        core.react(new MessageSetReaction(apiPeer(peer), core.host.messages().messageId(rid), code), handle);
    }

    // Setting and removing a reaction share this path, and the reaction response is replaced by a
    // plain RpcResponse.
    private void react(Request<ReactionResponse> request, ResponseHandle handle) {
        host.request(request).map(reacted -> new RpcResponse()).then(handle::onResult).failure(handle::onError);
    }

    // Copies only the peer's type and id into the api Peer.
    private static im.dlg.core.api.Peer apiPeer(Peer peer) {
        return new im.dlg.core.api.Peer(peer.getPeerType(), peer.getPeerId());
    }

    static void runAddContact(MessengerCore core, int uid, ResponseHandle handle) {
        runContactChange(core, new AddContact(uid, core.random.nextLong()), handle);
    }

    // A change of the contacts, in its turn.
    static void runContactChange(MessengerCore core, Request<ChangeResponse> change, ResponseHandle handle) {
        // Every change goes through the contacts actor in the order it was asked. The view model
        // update is posted to the main thread after the actor's reply, and the handle's callbacks
        // do not wait for that post.
        core.contacts.change(change).after((done, e) -> MainThread.post(() -> {
            // Any change that is not a BlockUser is cast to AddContact or RemoveContact, so
            // another request type would throw ClassCastException in the post.
            if (e == null && change instanceof BlockUser) {
                core.user(((BlockUser) change).getUid()).blocked.set(((BlockUser) change).isBlocked());
            } else if (e == null) {
                boolean added = change instanceof AddContact;
                core.user(added ? ((AddContact) change).getUid() : ((RemoveContact) change).getUid()).contact.set(added);
            }
        })).then(handle::onResult).failure(ContactChangeErrorCallback.create(handle));
    }

    static void onContactChangeError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void runLoadContacts(MessengerCore core, ResponseHandle handle) {
        // The task hands the runner's continuation to the contacts loader. The loader asks the
        // actor for the list and settles the continuation with the users or the error.
        new AsyncRunner<>(LoaderTask.create(core.contacts.loader()))
                .then(LoadContactsResultCallback.create(handle)).failure(LoadContactsErrorCallback.create(handle));
    }

    static void onLoadContactsResult(ResponseHandle handle, List contacts) {
        handle.onResult(contacts);
    }

    static void onLoadContactsError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void runLoader(Mapper mapper, Continuation continuation) {
        // The mapper's return value is dropped. The continuation is settled by the chain the
        // loader starts.
        mapper.apply(continuation);
    }

    static void runLoadArchivedDialogs(MessengerCore core, ResponseHandle handle) {
        core.presenter.loadArchivedDialogs().then(LoadArchivedDialogsResultCallback.create(handle))
                .failure(LoadArchivedDialogsErrorCallback.create(handle));
    }

    static void onLoadArchivedDialogsResult(ResponseHandle handle, RpcResponse response) {
        handle.onResult(response);
    }

    static void onLoadArchivedDialogsError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void runEditGroupAbout(MessengerCore core, int gid, String about, ResponseHandle handle) {
        core.bridges.editGroupAbout(gid, about).then(handle::onResult).failure(handle::onError);
    }

    static void runEditGroupShortName(MessengerCore core, int gid, String shortName, ResponseHandle handle) {
        core.bridges.editGroupShortName(gid, shortName).then(handle::onResult).failure(handle::onError);
    }

    static void runRevokeInviteLink(MessengerCore core, int gid, ResponseHandle handle) {
        core.bridges.revokeInviteLink(gid).then(RevokeInviteLinkResultCallback.create(handle)).failure(RevokeInviteLinkErrorCallback.create(handle));
    }

    static void onRevokeInviteLinkResult(ResponseHandle handle, String link) {
        handle.onResult(link);
    }

    static void onRevokeInviteLinkError(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void runSendMessage(MessengerCore core, int uid, String text, ResponseHandle handle) {
        // Sends to the private dialog with the user, as TextContent with the text and an empty
        // list as its second argument.
        core.dialogs().sendMessage(Peer.user(uid), new TextContent(text, new ArrayList<>()))
                .then(handle::onResult).failure(handle::onError);
    }

    static void runInviteMemberByShortname(MessengerCore core, int gid, String shortName, ResponseHandle handle) {
        // Only a private peer is invited. Any other peer type rejects with an
        // IllegalArgumentException naming the short name, which reaches handle.onError.
        core.host.request(new ResolveShortName(shortName)).flatMap(record -> record.getPeer().getType() == PeerType.PRIVATE
                ? core.bridges.inviteMember(gid, record.getPeer().getId())
                : new AsyncRunner<>(c -> c.reject(new IllegalArgumentException("Not a user: " + shortName))))
                .then(handle::onResult).failure(handle::onError);
    }
}
