package im.dlg.core;

import im.dlg.core.api.Config;
import im.dlg.core.api.ResponseListener;
import im.dlg.core.call.ActiveCall;
import im.dlg.core.f.w.router.RouterActor;
import im.dlg.core.dialog.bridge.DialogsController;
import im.dlg.core.dialog.bridge.DialogsPresenter;
import im.dlg.core.entity.Dialog;
import im.dlg.core.entity.FileLocation;
import im.dlg.core.entity.Peer;
import im.dlg.core.f.bridges.Bridges;
import im.dlg.core.f.bridges.RequestRouter;
import im.dlg.core.messages.StartPhoneAuth;
import im.dlg.core.messages.ValidateCode;
import im.dlg.core.modules.ActorHost;
import im.dlg.core.modules.CallsModule;
import im.dlg.core.modules.FilesModule;
import im.dlg.core.modules.Sequence;
import im.dlg.core.network.Transport;
import im.dlg.core.viewmodel.DownloadTask;
import im.dlg.core.viewmodel.FileCallback;
import im.dlg.core.viewmodel.MessageActionCallback;
import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.viewmodel.UploadCallback;
import im.dlg.core.viewmodel.UploadTask;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.media.VideoSource;
import im.dlg.runtime.mvvm.ObservableValue;

import java.io.File;
import java.util.List;

/**
 * The messenger API: each command returns a ResponseListener whose start runs the operation and
 * hands the outcome to the handle.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MessengerCore {

    private final ActorHost host;
    private final Sequence sequence;
    final RouterActor router;
    private final DialogsPresenter presenter;
    private final Bridges bridges;
    private volatile String transactionHash;
    private volatile Config authConfig;

    public MessengerCore(String endpoint) {
        this(endpoint, new File(System.getProperty("java.io.tmpdir"), "files"));
    }

    /**
     * Downloaded files are kept in filesDir.
     */
    public MessengerCore(String endpoint, File filesDir) {
        host = new ActorHost(new Transport(endpoint));
        files = new FilesModule(host, filesDir);
        sequence = new Sequence(host);
        router = new RouterActor(host);
        presenter = new DialogsPresenter(host);
        sequence.addProcessor(presenter);
        bridges = new Bridges(host);
        sequence.addProcessor(new RequestRouter(host));
        sequence.addProcessor(calls = new CallsModule(host));
    }

    public boolean isLoggedIn() {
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
        return NamedTask.create(this, phone);
    }

    /**
     * Sign-in, second step: the code sent to the phone. The result is the signed-in user's id.
     */
    public ResponseListener<Integer> validateCode(String code) {
        return NamedUpdate.create(this, code);
    }

    /**
     * The dialogs module: the dialogs list and the conversations.
     */
    public DialogsController dialogs() {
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
        return RequestTask.create(this, peer);
    }

    public ResponseListener<RpcResponse> unfavourite(Peer peer) {
        return RequestSubscription.create(this, peer);
    }

    public ResponseListener<RpcResponse> archiveChat(Peer peer) {
        return RequestRemoval.create(this, peer);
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

    static void access$3200(MessengerCore core, Peer peer, ResponseHandle handle) {
        core.dialogs().favourite(peer, true).then(handle::onResult).failure(handle::onError);
    }

    static void access$3500(MessengerCore core, Peer peer, ResponseHandle handle) {
        core.dialogs().favourite(peer, false).then(handle::onResult).failure(handle::onError);
    }

    static void access$3800(MessengerCore core, Peer peer, ResponseHandle handle) {
        core.dialogs().archive(peer).then(handle::onResult).failure(handle::onError);
    }

    static void access$5000(MessengerCore core, String phone, ResponseHandle handle) {
        core.host.request(new StartPhoneAuth(phone)).then(response -> {
            core.transactionHash = response.getTransactionHash();
            handle.onResult(phone);
        }).failure(handle::onError);
    }

    static void access$9800(MessengerCore core, String code, ResponseHandle handle) {
        core.host.request(new ValidateCode(core.transactionHash, code)).map(auth -> {
            core.authConfig = auth.getConfig();
            core.host.setMyUid(auth.getUser().getId());
            core.sequence.start();
            return auth.getUser().getId();
        }).then(IntegerCallback.create(handle)).failure(ExceptionHandler.create(handle));
    }

    static void access$9900(ResponseHandle handle, Integer uid) {
        handle.onResult(uid);
    }

    static void access$10000(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    // Groups (Bridges)

    /**
     * A group of the signed-in user and the members; the result is its id.
     */
    public ResponseListener<Integer> createGroup(String title, String about, String shortName, int[] members) {
        return MultiPartTask.create(this, title, about, shortName, members);
    }

    /**
     * A channel of the signed-in user and the members; the result is its id.
     */
    public ResponseListener<Integer> createChannel(String title, String about, String shortName, int[] members) {
        return MultiPartSubscription.create(this, title, about, shortName, members);
    }

    public ResponseListener<RpcResponse> joinGroup(int gid) {
        return IndexDelete.create(this, gid);
    }

    public ResponseListener<RpcResponse> leaveGroup(int gid) {
        return IndexReload.create(this, gid);
    }

    public ResponseListener<String> requestInviteLink(int gid) {
        return IndexRemoval.create(this, gid);
    }

    public ResponseListener<RpcResponse> inviteMember(int gid, int uid) {
        return RangeTask.create(this, gid, uid);
    }

    public ResponseListener<RpcResponse> kickMember(int gid, int uid) {
        return RangeSubscription.create(this, gid, uid);
    }

    public ResponseListener<RpcResponse> editGroupTitle(int gid, String title) {
        return IndexedNamedTask.create(this, gid, title);
    }

    static void access$7400(MessengerCore core, String title, String about, String shortName, int[] members,
            ResponseHandle handle) {
        core.bridges.createGroup(title, about, shortName, members).then(handle::onResult).failure(handle::onError);
    }

    static void access$7700(MessengerCore core, String title, String about, String shortName, int[] members,
            ResponseHandle handle) {
        core.bridges.createChannel(title, about, shortName, members).then(handle::onResult).failure(handle::onError);
    }

    static void access$10100(MessengerCore core, int gid, ResponseHandle handle) {
        core.bridges.joinGroup(gid).then(ItemResultHandler.create(handle)).failure(ItemErrorHandler.create(handle));
    }

    static void access$10200(ResponseHandle handle, RpcResponse response) {
        handle.onResult(response);
    }

    static void access$10300(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void access$11300(MessengerCore core, int gid, ResponseHandle handle) {
        core.bridges.leaveGroup(gid).then(ItemCallback.create(handle)).failure(FailureCallback.create(handle));
    }

    static void access$11400(ResponseHandle handle, RpcResponse response) {
        handle.onResult(response);
    }

    static void access$11500(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void access$8900(MessengerCore core, int gid, ResponseHandle handle) {
        core.bridges.requestInviteLink(gid).then(StringValueCallback.create(handle))
                .failure(DeleteErrorCallback.create(handle));
    }

    static void access$9000(ResponseHandle handle, String link) {
        handle.onResult(link);
    }

    static void access$9100(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void access$8300(MessengerCore core, int gid, int uid, ResponseHandle handle) {
        core.bridges.inviteMember(gid, uid).then(handle::onResult).failure(handle::onError);
    }

    static void access$8600(MessengerCore core, int gid, int uid, ResponseHandle handle) {
        core.bridges.kickMember(gid, uid).then(DeleteResultCallback.create(handle))
                .failure(DeleteFailureCallback.create(handle));
    }

    static void access$8700(ResponseHandle handle, RpcResponse response) {
        handle.onResult(response);
    }

    static void access$8800(ResponseHandle handle, Exception e) {
        handle.onError(e);
    }

    static void access$5900(MessengerCore core, int gid, String title, ResponseHandle handle) {
        core.bridges.editGroupTitle(gid, title).then(handle::onResult).failure(handle::onError);
    }

    // Files (FilesModule): downloads, with their state, and uploads of the local files of messages

    private final FilesModule files;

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

    // Calls (CallsModule): signalling through the server, media through the device's engine

    private final CallsModule calls;

    public CallsModule getCallsModule() {
        return calls;
    }

    /**
     * Calls the peer; the result is the call, ringing at the peer.
     */
    public AsyncRunner<ActiveCall> doCall(Peer peer) {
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
}
