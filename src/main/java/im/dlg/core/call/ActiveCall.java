package im.dlg.core.call;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.collections.ItemList;
import im.dlg.runtime.media.VideoSource;
import im.dlg.runtime.media.VideoTrack;
import im.dlg.runtime.mvvm.ObservableValue;

/**
 * A call of the signed-in user, by its handle (the server's call id), with the values its screens
 * observe: the state, the microphone, and the own video tracks with the states they give.
 */
public class ActiveCall {

    /**
     * The own camera of the call.
     */
    public enum Status {
        OFF, FRONT, BACK
    }

    private final long handle;
    private final Peer peer;
    private final ObservableValue<CallState> callState;
    /**
     * The defaults describe a call with nothing on: unmuted, no tracks, camera off, no screen
     * share. setVideoTracks keeps the video states in step with the tracks.
     */
    private final ObservableValue<Boolean> muteState = new ObservableValue<>(false);
    private final ObservableValue<ItemList<VideoTrack>> videoTracks = new ObservableValue<>(new ItemList<>());
    private final ObservableValue<Status> status = new ObservableValue<>(Status.OFF);
    private final ObservableValue<Boolean> videoState = new ObservableValue<>(false);
    private final ObservableValue<Boolean> cameraSwitchState = new ObservableValue<>(false);
    private final ObservableValue<Boolean> screenShareState = new ObservableValue<>(false);

    public ActiveCall(long handle, Peer peer, CallState state) {
        this.handle = handle;
        this.peer = peer;
        this.callState = new ObservableValue<>(state);
    }

    public long getHandle() {
        return handle;
    }

    public Peer getPeer() {
        return peer;
    }

    public ObservableValue<CallState> getCallState() {
        return callState;
    }

    public ObservableValue<Boolean> getMuteState() {
        return muteState;
    }

    public ObservableValue<ItemList<VideoTrack>> getVideoTracks() {
        return videoTracks;
    }

    public ObservableValue<Status> getStatus() {
        return status;
    }

    /**
     * True while a camera is on.
     */
    public ObservableValue<Boolean> getVideoState() {
        return videoState;
    }

    /**
     * True while the back camera is on.
     */
    public ObservableValue<Boolean> getCameraSwitchState() {
        return cameraSwitchState;
    }

    public ObservableValue<Boolean> getScreenShareState() {
        return screenShareState;
    }

    /**
     * The states that follow from the tracks are set first, so the tracks' observers read them
     * current.
     */
    public void setVideoTracks(ItemList<VideoTrack> tracks) {
        // An empty list leaves status OFF and every video state false.
        Status camera = Status.OFF;
        boolean screen = false;
        for (VideoTrack track : tracks) {
            if (track.getSource() == VideoSource.SCREEN_SHARE) {
                screen = true;
            } else {
                // Any source other than screen share must be named as a Status constant, or
                // valueOf throws IllegalArgumentException. With several camera tracks, the last
                // one wins.
                camera = Status.valueOf(track.getSource().name());
            }
        }
        // For tracks FRONT and SCREEN_SHARE this gives status FRONT, videoState true,
        // cameraSwitchState false and screenShareState true.
        status.set(camera);
        videoState.set(camera != Status.OFF);
        cameraSwitchState.set(camera == Status.BACK);
        screenShareState.set(screen);
        videoTracks.set(tracks);
    }
}
