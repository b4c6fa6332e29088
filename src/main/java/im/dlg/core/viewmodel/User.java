package im.dlg.core.viewmodel;

import im.dlg.core.entity.AvatarFile;
import im.dlg.runtime.mvvm.ObservableValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the screens show it; the values follow the server's data as it is loaded.
 */
public class User {

    public final int id;
    /**
     * Volatile so a value written while loading is seen by readers on other threads.
     */
    public volatile boolean isBot;
    /**
     * Presence is OFFLINE until the server reports otherwise.
     */
    public final ObservableValue<UserPresence> presence = new ObservableValue<>(new UserPresence(UserPresence.PresenceStatus.OFFLINE));
    public final ObservableValue<String> name = new ObservableValue<>(null);
    public final ObservableValue<String> shortName = new ObservableValue<>(null);
    public final ObservableValue<String> about = new ObservableValue<>(null);
    public final ObservableValue<AvatarFile> avatar = new ObservableValue<>(null);
    // Whether the signed-in user blocked this one, or has it in contacts (loadFullUser, then each change).
    public final ObservableValue<Boolean> blocked = new ObservableValue<>(false);
    public final ObservableValue<Boolean> contact = new ObservableValue<>(false);
    /**
     * The list is empty until the user's phones are loaded.
     */
    public final ObservableValue<List<Phone>> phones = new ObservableValue<>(new ArrayList<>());
    // The server keeps no e-mail addresses.
    public final ObservableValue<List<String>> emails = new ObservableValue<>(new ArrayList<>());

    public User(int id) {
        this.id = id;
    }

    /**
     * A phone number (digits, without the plus) and what it is, as the server names it.
     */
    public static class Phone {
        public final String number;
        public final String title;

        /**
         * Both are kept as given, with no check or reformatting.
         */
        public Phone(String number, String title) {
            this.number = number;
            this.title = title;
        }
    }
}
