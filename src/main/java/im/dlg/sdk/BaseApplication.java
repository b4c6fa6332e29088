package im.dlg.sdk;

import android.app.Application;

/**
 * Application base: lets the app configure the SDK in {@link #setupSdk()}, then starts it.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before start, so endpoints and modules are set when the messenger is built.
        setupSdk();
        DialogSDK.get().start(this);
    }

    public void setupSdk() {
    }
}
