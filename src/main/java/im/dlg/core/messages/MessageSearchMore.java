/*
 * Builds the request that continues a message search. It shares its response type with
 * MessageSearch, but the query is held as opaque bytes instead of a decoded SearchCondition. The
 * bytes go out under tag 1 and the optimizations go out as repeated ints under tag 2. getRpcId
 * returns 222, which sets it apart from the initial search call.
 */
package im.dlg.core.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageSearchMore extends im.dlg.core.network.parser.Request<MessageSearchResponse> {

    public static MessageSearchMore fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new MessageSearchMore(), data);
    }

    private byte[] query;
    private List<im.dlg.core.api.Optimization> optimizations;

    public MessageSearchMore() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // The query bytes are stored as received and not decoded. serialize writes the same array
        // back under tag 1.
        this.query = values.getBytes(1);
        this.optimizations = new ArrayList<im.dlg.core.api.Optimization>();
        for (int val : values.readRepeatedInt(2)) {
            optimizations.add(im.dlg.core.api.Optimization.fromValue(val));
        }
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        if (this.query == null) {
            throw new IOException();
        }
        writer.write(1, this.query);
        for (im.dlg.core.api.Optimization v : this.optimizations) {
            writer.write(2, v.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc MessageSearchMore{";
        // The string shows only the optimizations; the query bytes are not printed.
        res += "optimizations=" + this.optimizations;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 222;
    }
}
