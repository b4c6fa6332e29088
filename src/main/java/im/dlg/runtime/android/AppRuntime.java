package im.dlg.runtime.android;

import android.content.Context;

/**
 * The application's context, for code that has none at hand; the SDK sets it when it starts.
 */
public final class AppRuntime {

    private static Context context;

    private AppRuntime() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context, not the one passed in, so no activity is held by this
        // static field. A null argument throws NullPointerException.
        AppRuntime.context = context.getApplicationContext();
    }
}
