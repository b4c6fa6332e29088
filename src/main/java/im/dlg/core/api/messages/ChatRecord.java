/*
 * Response with a single Peer in field 1, decoded through getObj; getRpcId returns 3017. The Peer
 * type is referred to by its full name im.dlg.core.api.Peer.
 */
package im.dlg.core.api.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class ChatRecord extends Response {

    private im.dlg.core.api.Peer peer;

    public ChatRecord() {

    }

    public im.dlg.core.api.Peer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserValues values) {
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A missing peer makes serialize throw IOException. Parse hands getObj a new Peer to fill
        // from field 1.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
    }

    @Override
    public String toString() {
        return "response ChatRecord{peer=" + this.peer + "}";
    }

    @Override
    public int getRpcId() {
        return 3017;
    }
}
