package im.dlg.runtime.media;

/**
 * Where a call's video comes from.
 */
public enum VideoSource {
    /**
     * SCREEN_SHARE is the source the call screen stops when the user confirms.
     */
    FRONT, BACK, SCREEN_SHARE
}
