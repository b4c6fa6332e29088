/*
 * Sends a list of OutPeer objects as repeated field 1; parse rebuilds the list by sizing it first
 * and then letting the values fill each entry.
 */
package im.dlg.core.messages;

import im.dlg.core.api.OutPeer;
import im.dlg.core.model.PeerResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Request answered by PeerResponse: those of the peers the server knows, with the access hash given.
 */
public class CheckPeers extends im.dlg.core.network.parser.Request<PeerResponse> {

    public static CheckPeers parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new CheckPeers(), data);
    }

    private List<OutPeer> peers;

    public CheckPeers(List<OutPeer> peers) {
        this.peers = peers;
    }

    public CheckPeers() {

    }

    public List<OutPeer> getPeers() {
        return this.peers;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // getRepeatedObj fills objects already in the list, so one empty OutPeer is added per
        // repeated entry first; with a count of 0 the list stays empty. For 3 entries the loop
        // adds 3 blanks, then field 1 fills them in order.
        this.peers = new ArrayList<>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            this.peers.add(new OutPeer());
        }
        values.getRepeatedObj(1, this.peers);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.peers);
    }

    @Override
    public String toString() {
        return "rpc CheckPeers{peers=" + this.peers + "}";
    }

    @Override
    public int getRpcId() {
        return 3302;
    }
}
