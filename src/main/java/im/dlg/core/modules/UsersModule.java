package im.dlg.core.modules;

import im.dlg.core.api.User;
import im.dlg.core.messages.LoadUsersByIds;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.id.UniqueId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users, loaded from the server. An id names an entity as (kind, its id); USER is the kind of
 * a user.
 */
public class UsersModule extends BaseModule {

    public static final int USER = 1;

    public UsersModule(ActorHost host) {
        super(host);
    }

    /**
     * The users of the kind among the ids, by id.
     */
    public AsyncRunner<Map<UniqueId, User>> load(List<UniqueId> ids, int kind) {
        // Every returned user is keyed with the kind passed in. Users the server leaves out are
        // absent, and a repeated id keeps the last user.
        return context().request(new LoadUsersByIds(kind, ids)).map(response -> {
            Map<UniqueId, User> users = new HashMap<>();
            for (User user : response.getUsers()) {
                users.put(new UniqueId(kind, user.getId()), user);
            }
            return users;
        });
    }
}
