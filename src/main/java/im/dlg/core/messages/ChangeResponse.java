/*
 * Holds a seq number and an opaque state byte array, read from fields 1 and 2 and written back in
 * that order.
 */
package im.dlg.core.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserUtils;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * Answer to a change of the user's own data or a dialog: the sequence number and state after it.
 */
public class ChangeResponse extends Response {

    public static ChangeResponse parse(byte[] data) {
        return Bser.parse(new ChangeResponse(), data);
    }

    private int seq;
    /**
     * Set only by parse; no constructor or setter fills it, so a freshly built instance has a null
     * state.
     */
    private byte[] state;

    public ChangeResponse() {

    }

    @Override
    public void parse(BserValues values) {
        this.seq = values.getInt(1);
        this.state = values.getBytes(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.seq);
        // A missing state makes serialize fail with IOException after seq has already been passed
        // to the writer, so the writer may hold a partial message.
        if (this.state == null) {
            throw new IOException();
        }
        writer.write(2, this.state);
    }

    @Override
    public String toString() {
        return "response Change{seq=" + this.seq + ", state=" + BserUtils.bytesToString(this.state) + "}";
    }

    @Override
    public int getRpcId() {
        return 3001;
    }
}
