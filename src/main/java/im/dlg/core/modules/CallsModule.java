/*
 * Turns call RPCs and call updates into per-call state. doCall and each CallUpdate create or reuse
 * an ActiveCall, keyed in a concurrent map by the server's call handle. answerCall and endCall
 * look a call up by peer among calls not yet ended. Updates enter through load, which hands them
 * to the main thread, so call state changes there; an ENDED update stops the media engine, clears
 * video and prepends a history entry. Mute, speaker and video controls drive the MediaEngine and
 * mirror the result in observable values.
 */
package im.dlg.core.modules;

import im.dlg.core.api.updates.CallUpdate;
import im.dlg.core.call.ActiveCall;
import im.dlg.core.call.CallState;
import im.dlg.core.dialog.updates.processing.UpdateProcessor;
import im.dlg.core.entity.Dialog;
import im.dlg.core.entity.Peer;
import im.dlg.core.messages.AnswerCall;
import im.dlg.core.messages.DoCall;
import im.dlg.core.messages.EndCall;
import im.dlg.core.messages.RejectCall;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.Logger;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.android.ScreenCaptureData;
import im.dlg.runtime.collections.ItemList;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.media.VideoSource;
import im.dlg.runtime.media.VideoTrack;
import im.dlg.runtime.mvvm.ObservableValue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import media.MediaEngine;

/**
 * The signed-in user's calls: started, answered and ended through the server, followed through
 * the call updates (applied on the main thread), with the device's media for them. A finished
 * call stays findable by its handle, and goes to the calls history.
 */
public class CallsModule extends BaseModule implements UpdateProcessor {

    private final MediaEngine engine = new MediaEngine();
    /**
     * Keyed by call handle. No entry is removed in this class, so a handle stays findable after
     * its call ends, and find skips the ended ones.
     */
    private final Map<Long, ActiveCall> calls = new ConcurrentHashMap<>();
    private final List<Dialog> history = new CopyOnWriteArrayList<>();
    /**
     * True until the first call ends; then it stays false, as nothing here sets it back.
     */
    private final ObservableValue<Boolean> emptyState = new ObservableValue<>(true);
    private final ObservableValue<Boolean> speakerState = new ObservableValue<>(false);
    /**
     * Holds the latest call that entered RINGING_INCOMING; it is not cleared when that call is
     * answered or ends.
     */
    private final ObservableValue<ActiveCall> ringingCall = new ObservableValue<>(null);

    public CallsModule(ActorHost host) {
        super(host);
    }

    public AsyncRunner<ActiveCall> doCall(Peer peer) {
        // The server's answer supplies the call handle. If an update for that handle already
        // created the call, computeIfAbsent returns that one and the RINGING_OUTGOING state given
        // here is not applied.
        return context().request(new DoCall(new im.dlg.core.api.Peer(peer.getPeerType(), peer.getPeerId())))
                .map(tuple -> call(tuple.getCallId(), peer, CallState.RINGING_OUTGOING));
    }

    public void answerCall(Peer peer) {
        ActiveCall call = find(peer);
        // Only a non-ended call still ringing here can be answered; anything else throws
        // IllegalStateException before any request is sent.
        if (call == null || call.getCallState().get() != CallState.RINGING_INCOMING) {
            throw new IllegalStateException("No incoming call from " + peer);
        }
        // The call's state is not changed here; it moves only when the server's call update
        // arrives.
        send(new AnswerCall(call.getHandle()));
    }

    /**
     * Rejects the peer's call while it rings here, else ends it.
     */
    public void endCall(Peer peer) {
        ActiveCall call = find(peer);
        // With no live call for the peer, nothing is sent.
        if (call != null) {
            send(call.getCallState().get() == CallState.RINGING_INCOMING
                    ? new RejectCall(call.getHandle()) : new EndCall(call.getHandle()));
        }
    }

    public ActiveCall findCall(long handle) {
        return calls.get(handle);
    }

    public void toggleMute(ActiveCall call) {
        boolean muted = !call.getMuteState().get();
        engine.setMicrophoneMuted(muted);
        call.getMuteState().set(muted);
    }

    public ObservableValue<Boolean> getSpeakerState() {
        return speakerState;
    }

    public void toggleSpeaker() {
        boolean on = !speakerState.get();
        engine.setSpeakerOn(on);
        speakerState.set(on);
    }

    /**
     * A camera takes the other camera's place, first in the tracks; the screen comes after.
     */
    public void startVideo(ActiveCall call, VideoSource source) {
        boolean screen = source == VideoSource.SCREEN_SHARE;
        ItemList<VideoTrack> tracks = new ItemList<>();
        for (VideoTrack track : call.getVideoTracks().get()) {
            // Tracks of the same kind as the new source are closed: every non-screen track for a
            // camera, the previous screen for a screen share. Example: [camera A, screen] with a
            // new camera B gives [camera B, screen]; with a new screen it gives [camera A, new
            // screen].
            if ((track.getSource() == VideoSource.SCREEN_SHARE) == screen) {
                engine.closeVideo(track);
            } else {
                tracks.add(track);
            }
        }
        // ScreenCaptureData.resultIntent is read at this moment and passed for every source, not
        // only for screen sharing.
        tracks.add(screen ? tracks.size() : 0, engine.openVideo(source, ScreenCaptureData.resultIntent));
        // The call gets a freshly built list, so the list being iterated is never edited while
        // tracks are closed.
        call.setVideoTracks(tracks);
    }

    public void stopVideo(ActiveCall call, VideoSource source) {
        ItemList<VideoTrack> tracks = new ItemList<>();
        for (VideoTrack track : call.getVideoTracks().get()) {
            // Every track from the given source is closed and dropped; the others keep their
            // order.
            if (track.getSource() == source) {
                engine.closeVideo(track);
            } else {
                tracks.add(track);
            }
        }
        call.setVideoTracks(tracks);
    }

    /**
     * The finished calls, the last first.
     */
    public List<Dialog> getCallsHistory() {
        return history;
    }

    public ObservableValue<Boolean> getEmptyState() {
        return emptyState;
    }

    /**
     * The last call that rang here.
     */
    public ObservableValue<ActiveCall> getRingingCall() {
        return ringingCall;
    }

    @Override
    public AsyncRunner<RpcResponse> load(Update update) {
        // Other update kinds get null rather than a result, so this processor acts only on
        // CallUpdate.
        if (!(update instanceof CallUpdate)) {
            return null;
        }
        // The update is queued to the main thread and success is returned at once, before the call
        // state has changed.
        MainThread.post(() -> onCallUpdate((CallUpdate) update));
        return AsyncRunner.success(null);
    }

    private void onCallUpdate(CallUpdate update) {
        // When this user is the caller, a RINGING_INCOMING state becomes RINGING_OUTGOING, so
        // answerCall, endCall and ringingCall treat it as a call placed from here; other states
        // pass through.
        boolean outgoing = update.getCaller() == myUid();
        CallState state = outgoing && update.getState() == CallState.RINGING_INCOMING
                ? CallState.RINGING_OUTGOING : update.getState();
        // The peer is the other party: the callee when this user called, else the caller. Example:
        // caller 7, callee 9 and myUid 7 give peer user 9.
        ActiveCall call = call(update.getCallId(), Peer.user(outgoing ? update.getCallee() : update.getCaller()), state);
        if (state == CallState.IN_PROGRESS) {
            engine.startAudio();
        } else if (state == CallState.ENDED) {
            // Ending stops the engine, empties the call's video tracks and adds the call to
            // history.
            engine.stop();
            call.setVideoTracks(new ItemList<>());
            // Inserting at index 0 keeps history newest first; the entry keeps caller and callee
            // in that order, whichever side this user was.
            history.add(0, new Dialog(Peer.user(update.getCaller()), Peer.user(update.getCallee()),
                    System.currentTimeMillis()));
            emptyState.set(false);
        }
        // The state is set after the engine and history work, so observers reacting to ENDED
        // already find the history entry and the emptied tracks.
        call.getCallState().set(state);
        if (state == CallState.RINGING_INCOMING) {
            ringingCall.set(call);
        }
    }

    private ActiveCall call(long handle, Peer peer, CallState state) {
        // computeIfAbsent keeps the first ActiveCall for a handle; later peer and state arguments
        // are not applied to it, which is why onCallUpdate sets the state afterwards.
        return calls.computeIfAbsent(handle, id -> new ActiveCall(id, peer, state));
    }

    private ActiveCall find(Peer peer) {
        // A linear scan returning the first non-ended call with this peer; when several match, the
        // map's iteration order decides which.
        for (ActiveCall call : calls.values()) {
            if (call.getPeer().equals(peer) && call.getCallState().get() != CallState.ENDED) {
                return call;
            }
        }
        return null;
    }

    private void send(im.dlg.core.network.parser.Request<?> request) {
        // Fire-and-forget: failures are only logged under the Calls tag, and callers get no
        // result.
        context().request(request).failure(e -> Logger.error("Calls", e));
    }
}
