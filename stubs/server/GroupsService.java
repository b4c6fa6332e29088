// Stand-in server, groups: groups and channels with their members, titles, abouts, short names,
// avatars and invite links, in memory. A change whose random id (rid) was seen before is not
// applied again. Groups are dialogs: who creates, joins, leaves, adds or removes a member writes it
// to the group as a service message, and a member who leaves or is removed loses the dialog.
package server;

import im.dlg.core.api.DialogEntry;
import im.dlg.core.api.DialogEntryType;
import im.dlg.core.api.GroupInfo;
import im.dlg.core.api.Peer;
import im.dlg.core.api.User;
import im.dlg.core.entity.FileLocation;
import im.dlg.core.entity.GroupType;
import im.dlg.core.entity.PeerType;
import im.dlg.core.messages.CreateGroup;
import im.dlg.core.messages.EditGroupAbout;
import im.dlg.core.messages.EditGroupAvatar;
import im.dlg.core.messages.EditGroupShortName;
import im.dlg.core.messages.EditGroupTitle;
import im.dlg.core.messages.GetGroupInviteUrl;
import im.dlg.core.messages.InviteUser;
import im.dlg.core.messages.JoinGroup;
import im.dlg.core.messages.KickUser;
import im.dlg.core.messages.LeaveGroup;
import im.dlg.core.messages.LoadGroup;
import im.dlg.core.messages.ResolveShortName;
import im.dlg.core.messages.RevokeInviteUrl;
import im.dlg.core.messages.VoidResponse;
import im.dlg.runtime.bser.BserObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class GroupsService {

    private static class Group {
        int id;
        long accessHash;
        GroupType type;
        int creator;
        String title;
        String about;
        String shortName;
        String token;
        FileLocation avatar;
        final Set<Integer> members = new LinkedHashSet<>();
        final Set<Long> rids = new HashSet<>();
    }

    private final MessengerServer server;
    private final Map<Integer, Group> groups = new HashMap<>();
    private final Random random = new Random();

    GroupsService(MessengerServer server) {
        this.server = server;
        on(3400, (uid, body) -> create(uid, CreateGroup.parse(body)));
        on(3401, (uid, body) -> load(LoadGroup.parse(body).getGroupId()));
        on(3402, (uid, body) -> join(uid, JoinGroup.parse(body)));
        on(3403, (uid, body) -> leave(uid, LeaveGroup.parse(body)));
        on(3404, (uid, body) -> invite(uid, InviteUser.parse(body)));
        on(3405, (uid, body) -> kick(uid, KickUser.parse(body)));
        on(3406, (uid, body) -> editTitle(uid, EditGroupTitle.parse(body)));
        on(3407, (uid, body) -> editAbout(uid, EditGroupAbout.parse(body)));
        on(3408, (uid, body) -> editShortName(uid, EditGroupShortName.parse(body)));
        on(3409, (uid, body) -> inviteUrl(uid, GetGroupInviteUrl.parse(body)));
        on(3503, (uid, body) -> resolve(ResolveShortName.parse(body).getShortName()));
        on(3504, (uid, body) -> revokeUrl(uid, RevokeInviteUrl.parse(body).getGroupId()));
        on(3902, (uid, body) -> editAvatar(uid, EditGroupAvatar.parse(body)));
    }

    // The handlers take the server's lock first, as the dialogs they write to hold it.
    private void on(int rpcId, MessengerServer.Handler handler) {
        server.on(rpcId, (uid, body) -> {
            synchronized (server) {
                return handler.handle(uid, body);
            }
        });
    }

    private synchronized BserObject create(int uid, CreateGroup request) throws Exception {
        freeShortName(request.getShortName());
        Group group = new Group();
        group.id = groups.size() + 1;
        group.accessHash = random.nextLong();
        group.type = request.getType();
        group.creator = uid;
        group.title = title(request.getTitle());
        group.about = request.getAbout();
        group.shortName = request.getShortName();
        group.members.add(uid);
        for (int member : request.getMembers()) {
            if (!server.users.containsKey(member)) {
                throw new MessengerServer.Refused("USER_NOT_FOUND");
            }
            group.members.add(member);
        }
        groups.put(group.id, group);
        server.dialogs.post(uid, group.id, name(uid) + " created the " + kind(group));
        List<User> users = new ArrayList<>();
        for (int member : group.members) {
            users.add(server.users.get(member));
        }
        // CreateGroupTuple has no constructor: version, state, the group and its members as users.
        return MessengerServer.response(writer -> {
            writer.write(1, 1);
            writer.write(2, new byte[0]);
            writer.write(3, info(group));
            writer.writeRepeatedObj(4, users);
        });
    }

    // GroupRecord: the group, its creator and how many of its members were seen in the last 30 s.
    private synchronized BserObject load(int gid) throws Exception {
        Group group = group(gid);
        long now = System.currentTimeMillis();
        int online;
        synchronized (server) {
            online = (int) group.members.stream().filter(m -> now - server.seen.getOrDefault(m, 0L) < 30000).count();
        }
        return MessengerServer.response(writer -> {
            writer.write(1, info(group));
            writer.write(2, group.creator);
            writer.write(3, online);
        });
    }

    private synchronized BserObject join(int uid, JoinGroup request) throws Exception {
        Group group = group(request.getGroupId());
        if (group.rids.add(request.getRid()) && group.members.add(uid)) {
            server.dialogs.post(uid, group.id, name(uid) + " joined the " + kind(group));
        }
        return MessengerServer.response(writer -> writer.write(1, new Peer(PeerType.GROUP, group.id)));
    }

    private synchronized BserObject leave(int uid, LeaveGroup request) throws Exception {
        Group group = member(uid, request.getGroupId());
        if (group.rids.add(request.getRid())) {
            remove(uid, uid, group);
        }
        return date();
    }

    private synchronized BserObject invite(int uid, InviteUser request) throws Exception {
        Group group = admin(uid, request.getGroupId());
        if (!server.users.containsKey(request.getUid())) {
            throw new MessengerServer.Refused("USER_NOT_FOUND");
        }
        if (group.rids.add(request.getRid()) && group.members.add(request.getUid())) {
            server.dialogs.post(uid, group.id, name(uid) + " added " + name(request.getUid()));
        }
        return membersAndDate(group);
    }

    private synchronized BserObject kick(int uid, KickUser request) throws Exception {
        Group group = admin(uid, request.getGroupId());
        if (!group.members.contains(request.getUid())) {
            throw new MessengerServer.Refused("USER_NOT_MEMBER");
        }
        if (group.rids.add(request.getRid())) {
            remove(uid, request.getUid(), group);
        }
        return date();
    }

    private synchronized BserObject editTitle(int uid, EditGroupTitle request) throws Exception {
        Group group = admin(uid, request.getGroupId());
        String title = title(request.getTitle());
        if (group.rids.add(request.getRid())) {
            group.title = title;
        }
        return membersAndDate(group);
    }

    private synchronized BserObject editAbout(int uid, EditGroupAbout request) throws Exception {
        Group group = admin(uid, request.getGroupId());
        if (group.rids.add(request.getRid())) {
            group.about = request.getAbout();
        }
        long date = System.currentTimeMillis();
        return MessengerServer.response(writer -> {
            writer.write(1, group.about);
            writer.write(2, date);
        });
    }

    private synchronized BserObject editAvatar(int uid, EditGroupAvatar request) throws Exception {
        admin(uid, request.getGroupId()).avatar = request.getAvatar();
        return new VoidResponse();
    }

    private synchronized BserObject editShortName(int uid, EditGroupShortName request) throws Exception {
        Group group = admin(uid, request.getGroupId());
        if (group.rids.add(request.getRid())) {
            freeShortName(request.getShortName());
            group.shortName = request.getShortName();
        }
        byte[] link = link(group).getBytes(StandardCharsets.UTF_8);
        return MessengerServer.response(writer -> {
            writer.write(1, group.shortName);
            writer.write(2, link);
        });
    }

    private synchronized BserObject inviteUrl(int uid, GetGroupInviteUrl request) throws Exception {
        String link = link(member(uid, request.getGroupId()));
        return MessengerServer.response(writer -> writer.write(1, link));
    }

    private synchronized BserObject revokeUrl(int uid, int gid) throws Exception {
        Group group = admin(uid, gid);
        group.token = null;
        String link = link(group);
        return MessengerServer.response(writer -> writer.write(1, link));
    }

    /**
     * The user whose nick it is, else the group whose short name it is.
     */
    private synchronized BserObject resolve(String shortName) throws Exception {
        Peer found = null;
        for (Group group : groups.values()) {
            if (shortName.equals(group.shortName)) {
                found = new Peer(PeerType.GROUP, group.id);
            }
        }
        for (User user : server.users.values()) {
            if (shortName.equals(user.getNick())) {
                found = new Peer(PeerType.PRIVATE, user.getId());
            }
        }
        if (found == null) {
            throw new MessengerServer.Refused("PEER_NOT_FOUND");
        }
        Peer peer = found;
        return MessengerServer.response(writer -> writer.write(1, peer));
    }

    /**
     * The user's groups and the public ones (those with a short name), which the user may join.
     */
    synchronized List<DialogEntry> entries(int uid) {
        List<DialogEntry> entries = new ArrayList<>();
        for (Group group : groups.values()) {
            if (group.members.contains(uid) || group.shortName != null) {
                entries.add(new DialogEntry(DialogEntryType.GROUP, group.id));
            }
        }
        return entries;
    }

    /**
     * The group's members, none for a group there is not.
     */
    synchronized Set<Integer> members(int gid) {
        return groups.containsKey(gid) ? groups.get(gid).members : Collections.emptySet();
    }

    // The member leaves the group (uid is the member) or is removed by uid: the others are told,
    // and the member loses the dialog.
    private void remove(int uid, int member, Group group) throws Exception {
        group.members.remove(member);
        server.dialogs.post(uid, group.id, uid == member ? name(uid) + " left the " + kind(group)
                : name(uid) + " removed " + name(member));
        server.dialogs.delete(member, new Peer(PeerType.GROUP, group.id));
    }

    private String name(int uid) {
        return server.users.get(uid).getName();
    }

    private static String kind(Group group) {
        return group.type.name().toLowerCase();
    }

    /**
     * A public group's link is by its short name, any other's by a token made on first asking.
     */
    private String link(Group group) {
        if (group.shortName == null && group.token == null) {
            group.token = Long.toHexString(random.nextLong());
        }
        return server.endpoint() + "join/" + (group.shortName != null ? group.shortName : group.token);
    }

    private Group group(int gid) throws MessengerServer.Refused {
        Group group = groups.get(gid);
        if (group == null) {
            throw new MessengerServer.Refused("GROUP_NOT_FOUND");
        }
        return group;
    }

    /**
     * The members of a group the user is one of.
     */
    synchronized List<Integer> members(int uid, int gid) throws MessengerServer.Refused {
        return new ArrayList<>(member(uid, gid).members);
    }

    /**
     * The group with its members, null when there is none.
     */
    synchronized GroupInfo find(int gid) {
        Group group = groups.get(gid);
        return group == null ? null : info(group);
    }

    private Group member(int uid, int gid) throws MessengerServer.Refused {
        Group group = group(gid);
        if (!group.members.contains(uid)) {
            throw new MessengerServer.Refused("NOT_MEMBER");
        }
        return group;
    }

    /**
     * In a channel only its creator changes it.
     */
    private Group admin(int uid, int gid) throws MessengerServer.Refused {
        Group group = member(uid, gid);
        if (group.type == GroupType.CHANNEL && uid != group.creator) {
            throw new MessengerServer.Refused("NOT_ADMIN");
        }
        return group;
    }

    private String title(String title) throws MessengerServer.Refused {
        if (title.trim().isEmpty()) {
            throw new MessengerServer.Refused("GROUP_TITLE_EMPTY");
        }
        return title.trim();
    }

    private void freeShortName(String shortName) throws MessengerServer.Refused {
        for (Group group : groups.values()) {
            if (shortName != null && shortName.equals(group.shortName)) {
                throw new MessengerServer.Refused("SHORT_NAME_TAKEN");
            }
        }
    }

    private static GroupInfo info(Group group) {
        return new GroupInfo(group.id, group.accessHash, group.title, group.type, group.about, group.shortName,
                new ArrayList<>(group.members), group.avatar);
    }

    private static BserObject date() {
        long date = System.currentTimeMillis();
        return MessengerServer.response(writer -> writer.write(1, date));
    }

    /**
     * ModeUpdate: the members count after the change, and its date.
     */
    private static BserObject membersAndDate(Group group) {
        int members = group.members.size();
        long date = System.currentTimeMillis();
        return MessengerServer.response(writer -> {
            writer.write(1, members);
            writer.write(2, date);
        });
    }
}
