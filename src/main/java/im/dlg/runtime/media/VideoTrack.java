package im.dlg.runtime.media;

/**
 * A video stream of a call, from one source of the device; the media engine opens and closes it.
 */
public class VideoTrack {

    /**
     * Fixed at creation; a track never changes its source.
     */
    private final VideoSource source;

    public VideoTrack(VideoSource source) {
        this.source = source;
    }

    public VideoSource getSource() {
        return source;
    }
}
