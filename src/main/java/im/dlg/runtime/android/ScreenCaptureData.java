package im.dlg.runtime.android;

import android.content.Intent;

/**
 * The user's consent to capture the screen (the screen capture prompt's result), kept for the
 * media engine to start screen sharing with.
 */
public final class ScreenCaptureData {

    /**
     * Null until set. It is read and written without synchronization.
     */
    public static Intent resultIntent;

    private ScreenCaptureData() {
    }
}
