package im.dlg.sdk.util;

import im.dlg.core.MessengerCore;
import im.dlg.sdk.DialogSDK;

/**
 * The services the screens use: the messenger the SDK started.
 */
public class AppServices {

    public static MessengerCore messenger() {
        // This is looked up on every call, so it returns the messenger the SDK holds at that
        // moment.
        return DialogSDK.get().getMessenger();
    }
}
