package im.dlg.core.modules.users.router.requests;

import im.dlg.core.api.GroupInfo;

import java.util.List;

/**
 * Asks the router to load the groups and their members.
 */
public final class FetchUsersRequest {
    private final List<GroupInfo> groups;

    public FetchUsersRequest(List<GroupInfo> groups) {
        // The list is kept as passed, not copied, so later changes show through.
        this.groups = groups;
    }

    public List<GroupInfo> getGroups() {
        return groups;
    }
}
