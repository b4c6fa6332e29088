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
        // A new Handler is made per call. The runnable never runs inline, even from the main
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Queues the runnable on the main looper to run after the delay in milliseconds.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        // The delay is counted in uptime, which does not advance while the device sleeps.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}
