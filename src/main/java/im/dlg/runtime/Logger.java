/*
 * Forwards lines to Android's log; errors carry the throwable's message and stack trace.
 */
package im.dlg.runtime;

import android.util.Log;

/**
 * Log lines under a tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, Throwable error) {
        Log.e(tag, error.getMessage(), error);
    }
}
