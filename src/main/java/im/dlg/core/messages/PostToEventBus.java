/*
 * Posts a byte payload to an event bus, named by a string id, for a list of destination ids given
 * as longs; VoidResponse is its response type. The id goes under tag 1, the destinations as one
 * long-list value under tag 2, and the payload under tag 3. serialize requires the id and the
 * payload but does not check the destinations.
 */
package im.dlg.core.messages;

import java.io.IOException;
import java.util.List;

public class PostToEventBus extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static PostToEventBus fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new PostToEventBus(), data);
    }

    /**
     * @param id           EventBus ID
     * @param destinations Destination Peers
     * @param payload      Message payload
     */
    public PostToEventBus(String id, List<Long> destinations, byte[] payload) {
        this.id = id;
        this.destinations = destinations;
        this.payload = payload;
    }

    private String id;
    private List<Long> destinations;
    private byte[] payload;

    public PostToEventBus() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.id = values.getString(1);
        // The destinations are read as a repeated long field. This matches the single list write
        // in serialize.
        this.destinations = values.readRepeatedLong(2);
        this.payload = values.getBytes(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // The checks follow the write order. A null payload throws only after the id and
        // destinations have already been written.
        if (this.id == null) {
            throw new IOException();
        }
        writer.write(1, this.id);
        writer.write(2, this.destinations);
        if (this.payload == null) {
            throw new IOException();
        }
        writer.write(3, this.payload);
    }

    @Override
    public String toString() {
        // The string shows the id and destinations and leaves the payload bytes out.
        String res = "rpc PostToEventBus{";
        res += "id=" + this.id;
        res += ", destinations=" + this.destinations;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2671;
    }
}
