/*
 * Server response decoded from Bser, with an int sequence number in field 1 and opaque state bytes
 * in field 2; getRpcId reports the constant 3013.
 */
package im.dlg.core.api;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * The sequence number and state after a change.
 */
public class SeqResponse extends Response {

    private int seq;
    private byte[] state;

    public SeqResponse() {

    }

    @Override
    public void parse(BserValues values) {
        this.seq = values.getInt(1);
        this.state = values.getBytes(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.seq);
        // Seq is written before this check, so when a null state throws IOException the writer
        // already holds field 1.
        if (this.state == null) {
            throw new IOException();
        }
        writer.write(2, this.state);
    }

    @Override
    public String toString() {
        // Only seq is shown; the state bytes are left out.
        return "response Seq{seq=" + this.seq + "}";
    }

    @Override
    public int getRpcId() {
        return 3013;
    }
}
