// The stand-in server's contacts: each user's contacts and the users each one has blocked, in
// memory, a user's phones as another sees them, and the search over the server's users.
package server;

import im.dlg.core.api.Peer;
import im.dlg.core.api.User;
import im.dlg.core.entity.PeerType;
import im.dlg.core.messages.AddContact;
import im.dlg.core.messages.BlockUser;
import im.dlg.core.messages.FullUserResponse;
import im.dlg.core.messages.LoadFullUser;
import im.dlg.core.messages.PeerSearch;
import im.dlg.core.messages.RemoveContact;
import im.dlg.runtime.bser.BserObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ContactsService {

    private final MessengerServer server;
    private final Map<Integer, Set<Integer>> contacts = new HashMap<>();
    private final Map<Integer, Set<Integer>> blocked = new HashMap<>();

    ContactsService(MessengerServer server) {
        this.server = server;
        on(3500, (uid, body) -> {
            contactsOf(uid).add(user(AddContact.parse(body).getUid()));
            return changed(uid);
        });
        on(89, (uid, body) -> {
            if (!contactsOf(uid).remove(RemoveContact.fromBytes(body).getUid())) {
                throw new MessengerServer.Refused("CONTACT_NOT_FOUND");
            }
            return changed(uid);
        });
        on(3501, (uid, body) -> {
            BlockUser request = BlockUser.parse(body);
            Set<Integer> mine = blocked.computeIfAbsent(uid, u -> new HashSet<>());
            if (request.isBlocked()) {
                mine.add(user(request.getUid()));
            } else {
                mine.remove(request.getUid());
            }
            return changed(uid);
        });
        on(3502, (uid, body) -> users(contactsOf(uid)));
        on(3900, (uid, body) -> {
            int other = user(LoadFullUser.parse(body).getUid());
            List<String> phones = new ArrayList<>();
            server.phones.forEach((phone, owner) -> {
                if (owner == other) {
                    phones.add(phone.replace("+", ""));
                }
            });
            return new FullUserResponse(phones, Collections.nCopies(phones.size(), "Mobile phone"),
                    contactsOf(uid).contains(other), blocked.getOrDefault(uid, Set.of()).contains(other));
        });
        on(233, (uid, body) -> {
            String text = PeerSearch.fromBytes(body).getQuery().get(0).getText().toLowerCase();
            List<User> found = new ArrayList<>();
            List<Peer> peers = new ArrayList<>();
            for (User user : server.users.values()) {
                if (user.getName().toLowerCase().contains(text)
                        || user.getNick() != null && user.getNick().toLowerCase().contains(text)) {
                    found.add(user);
                    peers.add(new Peer(PeerType.PRIVATE, user.getId()));
                }
            }
            // PeerSearchResponse has no constructor: the peers found, then their users.
            return MessengerServer.response(writer -> {
                writer.writeRepeatedObj(1, peers);
                writer.writeRepeatedObj(2, found);
            });
        });
    }

    private void on(int rpcId, MessengerServer.Handler handler) {
        server.on(rpcId, (uid, body) -> {
            synchronized (server) {
                return handler.handle(uid, body);
            }
        });
    }

    /**
     * Whether the user has blocked the other.
     */
    boolean blocks(int uid, int other) {
        synchronized (server) {
            return blocked.getOrDefault(uid, Set.of()).contains(other);
        }
    }

    private Set<Integer> contactsOf(int uid) {
        return contacts.computeIfAbsent(uid, u -> new LinkedHashSet<>());
    }

    private int user(int uid) throws MessengerServer.Refused {
        if (!server.users.containsKey(uid)) {
            throw new MessengerServer.Refused("USER_NOT_FOUND");
        }
        return uid;
    }

    private BserObject users(Set<Integer> uids) {
        List<User> found = new ArrayList<>();
        for (int uid : uids) {
            found.add(server.users.get(uid));
        }
        return MessengerServer.response(writer -> writer.writeRepeatedObj(1, found));
    }

    // ChangeResponse: the user's seq and state after the change.
    private BserObject changed(int uid) {
        int seq = server.seq(uid);
        return MessengerServer.response(writer -> {
            writer.write(1, seq);
            writer.write(2, new byte[0]);
        });
    }
}
