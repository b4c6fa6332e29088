/*
 * Decodes and encodes the answer to a peer search as two repeated objects, with the peers in field
 * 1 and the users in field 2. Parsing builds each list first and then has the values fill it, and
 * serializing writes both lists back under the same field numbers.
 */
package im.dlg.core.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a peer search: the peers found, in order, and the users among them.
 */
public class PeerSearchResponse extends Response {

    public static PeerSearchResponse parse(byte[] data) {
        return Bser.parse(new PeerSearchResponse(), data);
    }

    private List<im.dlg.core.api.Peer> results;
    private List<im.dlg.core.api.User> users;

    public PeerSearchResponse() {

    }

    public List<im.dlg.core.api.User> getUsers() {
        return this.users;
    }

    @Override
    public void parse(BserValues values) {
        // Adds one blank Peer per entry in field 1 so getRepeatedObj has an object to fill for
        // each. With no entries the list stays empty, not null.
        this.results = new ArrayList<im.dlg.core.api.Peer>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            this.results.add(new im.dlg.core.api.Peer());
        }
        values.getRepeatedObj(1, this.results);
        this.users = new ArrayList<im.dlg.core.api.User>();
        for (int i = 0; i < values.getRepeatedCount(2); i++) {
            this.users.add(new im.dlg.core.api.User());
        }
        values.getRepeatedObj(2, this.users);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.results);
        writer.writeRepeatedObj(2, this.users);
    }

    @Override
    public String toString() {
        // Only the peers appear in the text form; the users are left out.
        return "response PeerSearch{results=" + this.results + "}";
    }

    @Override
    public int getRpcId() {
        return 3011;
    }
}
