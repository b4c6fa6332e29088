/*
 * Response with the same three-field layout as SendMessageResponse: int seq, state bytes and long
 * date in fields 1 to 3. It is told apart by getRpcId returning 3014, and only getDate is exposed.
 */
package im.dlg.core.api.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * The sequence number, state and date after a change.
 */
public class StateResponse extends Response {

    private int seq;
    private byte[] state;
    private long date;

    public StateResponse() {

    }

    public long getDate() {
        return date;
    }

    @Override
    public void parse(BserValues values) {
        this.seq = values.getInt(1);
        this.state = values.getBytes(2);
        this.date = values.getLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.seq);
        // State is the one required field, and the exception comes after field 1 is already
        // written.
        if (this.state == null) {
            throw new IOException();
        }
        writer.write(2, this.state);
        writer.write(3, this.date);
    }

    @Override
    public String toString() {
        // The state bytes are left out of the text.
        return "response State{seq=" + this.seq + ", date=" + this.date + "}";
    }

    @Override
    public int getRpcId() {
        return 3014;
    }
}
