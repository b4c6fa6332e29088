package im.dlg.core.viewmodel;

import im.dlg.core.entity.AvatarFile;
import im.dlg.core.entity.GroupMember;
import im.dlg.core.entity.GroupType;
import im.dlg.runtime.mvvm.ObservableValue;

import java.util.HashSet;

/**
 * A group or channel as the screens show it; the values follow the server's data as it is loaded.
 * pendingJoin holds TRUE while the signed-in user's join is under way, null otherwise.
 */
public class Group {

    public final int id;
    /**
     * Volatile so values written on one thread are seen by readers on others. The type is GROUP
     * until loaded.
     */
    public volatile GroupType type = GroupType.GROUP;
    public volatile int creatorId;
    public volatile long accessHash;
    public final ObservableValue<String> name = new ObservableValue<>(null);
    public final ObservableValue<String> about = new ObservableValue<>(null);
    public final ObservableValue<String> shortName = new ObservableValue<>(null);
    public final ObservableValue<Boolean> isMember = new ObservableValue<>(false);
    /**
     * This has three values: null when no join is under way, TRUE while one is.
     */
    public final ObservableValue<Boolean> pendingJoin = new ObservableValue<>(null);
    /**
     * The count is 0 until the group is loaded.
     */
    public final ObservableValue<Integer> membersCount = new ObservableValue<>(0);
    public final ObservableValue<AvatarFile> avatar = new ObservableValue<>(null);
    public final ObservableValue<HashSet<GroupMember>> members = new ObservableValue<>(new HashSet<>());
    // The members online when the group was last loaded.
    public final ObservableValue<Integer> onlineCount = new ObservableValue<>(0);

    public Group(int id) {
        this.id = id;
    }
}
