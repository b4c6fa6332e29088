/*
 * Answers with a list of OutPeer entries, held as the repeated objects in field 1, under RPC id
 * 3026.
 */
package im.dlg.core.model;

import im.dlg.core.api.OutPeer;
import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PeerResponse extends Response {

    private List<OutPeer> peers;

    public PeerResponse() {

    }

    public List<OutPeer> getPeers() {
        return this.peers;
    }

    @Override
    public void parse(BserValues values) {
        // One blank OutPeer is added per entry so getRepeatedObj can fill each. With no entries
        // getPeers returns an empty list; before parse it returns null.
        this.peers = new ArrayList<OutPeer>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            this.peers.add(new OutPeer());
        }
        values.getRepeatedObj(1, this.peers);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.peers);
    }

    @Override
    public String toString() {
        return "response Peer{peers=" + this.peers + "}";
    }

    @Override
    public int getRpcId() {
        return 3026;
    }
}
