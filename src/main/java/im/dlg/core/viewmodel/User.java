package im.dlg.core.viewmodel;

import im.dlg.core.entity.AvatarFile;
import im.dlg.runtime.mvvm.ObservableValue;

/**
 * A user as the screens show it; the values follow the server's data as it is loaded.
 */
public class User {

    public final int id;
    public volatile boolean isBot;
    public final ObservableValue<UserPresence> presence = new ObservableValue<>(new UserPresence(UserPresence.PresenceStatus.OFFLINE));
    public final ObservableValue<String> name = new ObservableValue<>(null);
    public final ObservableValue<String> shortName = new ObservableValue<>(null);
    public final ObservableValue<String> about = new ObservableValue<>(null);
    public final ObservableValue<AvatarFile> avatar = new ObservableValue<>(null);
    // Whether the signed-in user blocked this one, as far as this client did it.
    public final ObservableValue<Boolean> blocked = new ObservableValue<>(false);

    public User(int id) {
        this.id = id;
    }
}
