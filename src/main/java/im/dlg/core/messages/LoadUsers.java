package im.dlg.core.messages;

import im.dlg.core.api.OutPeer;
import im.dlg.core.model.UserResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Request answered by UserResponse: the users of the peers, a user peer standing for the user and a group peer for its members;
 * refused for a peer the server does not know.
 */
public class LoadUsers extends im.dlg.core.network.parser.Request<UserResponse> {

    public static LoadUsers parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new LoadUsers(), data);
    }

    /**
     * A user peer stands for that user, a group peer for its members.
     */
    private List<OutPeer> peers;

    public LoadUsers(List<OutPeer> peers) {
        this.peers = peers;
    }

    public LoadUsers() {

    }

    public List<OutPeer> getPeers() {
        return this.peers;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // getRepeatedObj fills objects already in the list, so one empty OutPeer per entry goes in
        // first. A count of 0 leaves the list empty.
        this.peers = new ArrayList<>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            this.peers.add(new OutPeer());
        }
        values.getRepeatedObj(1, this.peers);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // Writes each peer as a field-1 entry, in list order.
        writer.writeRepeatedObj(1, this.peers);
    }

    @Override
    public String toString() {
        return "rpc LoadUsers{peers=" + this.peers + "}";
    }

    @Override
    public int getRpcId() {
        return 3300;
    }
}
