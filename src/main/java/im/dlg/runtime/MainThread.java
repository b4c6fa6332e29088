package im.dlg.runtime;

import android.os.Handler;
import android.os.Looper;

/**
 * Android's main thread.
 */
public final class MainThread {
    private MainThread() {
    }

    /**
     * Queues the runnable on the main looper, also when called on the main thread.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
