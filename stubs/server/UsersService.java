// The stand-in server's part for the users router: groups (its own and the groups service's) and
// their members over the server's users, the peers it knows, update-queries and the seq each user
// has handled.
package server;

import im.dlg.core.api.GroupInfo;
import im.dlg.core.api.OutPeer;
import im.dlg.core.api.User;
import im.dlg.core.entity.PeerType;
import im.dlg.core.messages.AcknowledgeSeq;
import im.dlg.core.messages.CheckPeers;
import im.dlg.core.messages.LoadGroups;
import im.dlg.core.messages.LoadUsers;
import im.dlg.core.messages.PostUpdate;
import im.dlg.core.messages.VoidResponse;
import im.dlg.core.modules.Sequence;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UsersService {

    private final MessengerServer server;
    private final Map<Integer, GroupInfo> groups = new HashMap<>();
    private final Map<Integer, List<Integer>> members = new HashMap<>();
    private final Map<Integer, Integer> handled = new HashMap<>();
    private final Random random = new Random();

    UsersService(MessengerServer server) {
        this.server = server;
        server.on(3300, (uid, body) -> users(LoadUsers.parse(body).getPeers()));
        server.on(3301, (uid, body) -> groups(LoadGroups.parse(body).getGroups()));
        server.on(3302, (uid, body) -> known(CheckPeers.parse(body).getPeers()));
        server.on(3303, (uid, body) -> post(uid, PostUpdate.parse(body)));
        server.on(3304, (uid, body) -> acknowledge(uid, AcknowledgeSeq.parse(body).getSeq()));
    }

    public GroupInfo addGroup(String title, Integer... uids) {
        synchronized (server) {
            GroupInfo group = new GroupInfo(groups.size() + 1, random.nextLong(), title);
            groups.put(group.getId(), group);
            members.put(group.getId(), Arrays.asList(uids));
            return group;
        }
    }

    /**
     * The last seq the user said was handled, 0 before any.
     */
    public int handled(int uid) {
        synchronized (server) {
            return handled.getOrDefault(uid, 0);
        }
    }

    private BserObject users(List<OutPeer> peers) throws Exception {
        synchronized (server) {
            Map<Integer, User> found = new LinkedHashMap<>();
            for (OutPeer peer : peers) {
                if (!knows(peer)) {
                    throw new MessengerServer.Refused("PEER_INVALID");
                }
                for (int uid : peer.getType() == PeerType.GROUP ? members.getOrDefault(peer.getId(), group(peer.getId()).getMembers())
                        : Arrays.asList(peer.getId())) {
                    found.put(uid, server.users.get(uid));
                }
            }
            return MessengerServer.response(writer -> writer.writeRepeatedObj(1, new ArrayList<>(found.values())));
        }
    }

    private BserObject groups(List<GroupInfo> given) throws Exception {
        synchronized (server) {
            List<GroupInfo> found = new ArrayList<>();
            for (GroupInfo group : given) {
                if (!knows(new OutPeer(PeerType.GROUP, group.getId(), group.getAccessHash()))) {
                    throw new MessengerServer.Refused("GROUP_INVALID");
                }
                found.add(group(group.getId()));
            }
            return MessengerServer.response(writer -> writer.writeRepeatedObj(1, found));
        }
    }

    private BserObject known(List<OutPeer> peers) {
        synchronized (server) {
            List<OutPeer> found = new ArrayList<>();
            for (OutPeer peer : peers) {
                if (knows(peer)) {
                    found.add(peer);
                }
            }
            return MessengerServer.response(writer -> writer.writeRepeatedObj(1, found));
        }
    }

    private boolean knows(OutPeer peer) {
        if (peer.getType() == PeerType.GROUP) {
            GroupInfo group = group(peer.getId());
            return group != null && group.getAccessHash() == peer.getAccessHash();
        }
        User user = server.users.get(peer.getId());
        return peer.getType() == PeerType.PRIVATE && user != null && user.getAccessHash() == peer.getAccessHash();
    }

    // The router's own groups, then those the groups service keeps.
    private GroupInfo group(int gid) {
        GroupInfo group = groups.get(gid);
        return group != null ? group : server.groups.find(gid);
    }

    // The update goes to the user's own sequence, which each of the user's sessions follows.
    private BserObject post(int uid, PostUpdate query) throws Exception {
        Update update = Sequence.TYPES.get(query.getType()).getDeclaredConstructor().newInstance();
        server.push(uid, Bser.parse(update, query.getBody()));
        synchronized (server) {
            List<User> reached = Arrays.asList(server.users.get(uid));
            return MessengerServer.response(writer -> writer.writeRepeatedObj(1, reached));
        }
    }

    private BserObject acknowledge(int uid, int seq) {
        synchronized (server) {
            handled.put(uid, seq);
            return new VoidResponse();
        }
    }
}
