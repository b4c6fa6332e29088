/*
 * Holds a seq and two parallel lists read from repeated fields 2 and 3; getTypes and getUpdates
 * return the stored lists themselves, and callers pair them by index.
 */
package im.dlg.core.messages;

import java.io.IOException;
import java.util.List;

/**
 * Response with the new seq and the updates up to it: the type of each (field 2, repeated) and
 * its bytes (field 3, repeated, in the same order).
 */
public class DifferenceResponse extends im.dlg.core.network.parser.Response {

    public static DifferenceResponse parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new DifferenceResponse(), data);
    }

    private int seq;
    private List<Integer> types;
    private List<byte[]> updates;

    public DifferenceResponse(int seq, List<Integer> types, List<byte[]> updates) {
        this.seq = seq;
        this.types = types;
        this.updates = updates;
    }

    public DifferenceResponse() {

    }

    public int getSeq() {
        return this.seq;
    }

    public List<Integer> getTypes() {
        return this.types;
    }

    public List<byte[]> getUpdates() {
        return this.updates;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.seq = values.getInt(1);
        this.types = values.readRepeatedInt(2);
        this.updates = values.readRepeatedBytes(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.seq);
        // Writes every type before any update, so pairing relies on order within each field, not
        // on interleaving. With types [5, 8] and updates [a, b] the output is field 2 twice, then
        // field 3 twice, and parse rebuilds [5, 8] and [a, b].
        for (int type : this.types) {
            writer.write(2, type);
        }
        for (byte[] update : this.updates) {
            writer.write(3, update);
        }
    }

    @Override
    public String toString() {
        // Update bytes are left out of the text; only seq and types print.
        return "response Difference{seq=" + this.seq + ", types=" + this.types + "}";
    }

    @Override
    public int getRpcId() {
        return 3103;
    }
}
