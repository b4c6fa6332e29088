// Stand-in for the call media engine, the device side of a call: the microphone, the speaker, the
// front and back cameras and screen capture. It opens and closes them and hands back a video
// track for each source asked; a real engine would also carry the media to the other side.
package media;

import android.content.Intent;

import im.dlg.runtime.media.VideoSource;
import im.dlg.runtime.media.VideoTrack;

import java.util.ArrayList;
import java.util.List;

public class MediaEngine {

    private final List<VideoTrack> open = new ArrayList<>();
    private boolean microphone;
    private boolean muted;
    private boolean speaker;

    public synchronized void startAudio() {
        microphone = true;
    }

    /**
     * Closes the microphone and every video source.
     */
    public synchronized void stop() {
        microphone = false;
        open.clear();
    }

    public synchronized void setMicrophoneMuted(boolean muted) {
        this.muted = muted;
    }

    public synchronized void setSpeakerOn(boolean on) {
        speaker = on;
    }

    /**
     * The device has one camera open at a time, and captures the screen only with the user's
     * consent (the screen capture prompt's result).
     */
    public synchronized VideoTrack openVideo(VideoSource source, Intent consent) {
        for (VideoTrack track : open) {
            if (track.getSource() != VideoSource.SCREEN_SHARE && source != VideoSource.SCREEN_SHARE) {
                throw new IllegalStateException("The camera is in use");
            }
        }
        if (source == VideoSource.SCREEN_SHARE && consent == null) {
            throw new IllegalStateException("No consent to capture the screen");
        }
        VideoTrack track = new VideoTrack(source);
        open.add(track);
        return track;
    }

    public synchronized void closeVideo(VideoTrack track) {
        open.remove(track);
    }
}
