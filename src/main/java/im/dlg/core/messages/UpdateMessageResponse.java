/*
 * Carries the sequence number in field 1 and state bytes in field 2 after a message edit. It uses
 * the same layout as ReactionResponse but extends SeqResponse and answers RPC id 3004.
 */
package im.dlg.core.messages;

import im.dlg.core.api.SeqResponse;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserUtils;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * Answer to an edited message: the sequence number and state after it.
 */
public class UpdateMessageResponse extends SeqResponse {

    public static UpdateMessageResponse parse(byte[] data) {
        return Bser.parse(new UpdateMessageResponse(), data);
    }

    private int seq;
    private byte[] state;

    public UpdateMessageResponse() {

    }

    @Override
    public void parse(BserValues values) {
        this.seq = values.getInt(1);
        this.state = values.getBytes(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.seq);
        // State is required; a missing one throws IOException after seq has already been written.
        if (this.state == null) {
            throw new IOException();
        }
        writer.write(2, this.state);
    }

    @Override
    public String toString() {
        // Both values appear in the text form, the state as text from bytesToString.
        return "response UpdateMessage{seq=" + this.seq + ", state=" + BserUtils.bytesToString(this.state) + "}";
    }

    @Override
    public int getRpcId() {
        return 3004;
    }
}
