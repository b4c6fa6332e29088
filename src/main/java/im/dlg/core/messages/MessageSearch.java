/*
 * Builds a message search request with one structured condition and a list of optimization flags;
 * MessageSearchResponse is its response type. The condition travels as nested bytes at tag 1,
 * produced by SearchCondition.toBytes and read back through SearchCondition.fromBytes. The
 * optimizations travel as repeated ints at tag 2, mapped with Optimization.getValue and fromValue.
 * The class has only a no-argument constructor, so its fields are set through parse.
 */
package im.dlg.core.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageSearch extends im.dlg.core.network.parser.Request<MessageSearchResponse> {

    public static MessageSearch fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new MessageSearch(), data);
    }

    private im.dlg.core.api.SearchCondition query;
    private List<im.dlg.core.api.Optimization> optimizations;

    public MessageSearch() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.query = im.dlg.core.api.SearchCondition.fromBytes(values.getBytes(1));
        this.optimizations = new ArrayList<im.dlg.core.api.Optimization>();
        // Each int under tag 2 becomes one Optimization, in wire order. For example, two tag-2
        // values give a two-element list in the same order.
        for (int val : values.readRepeatedInt(2)) {
            optimizations.add(im.dlg.core.api.Optimization.fromValue(val));
        }
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        if (this.query == null) {
            throw new IOException();
        }
        writer.write(1, this.query.toBytes());
        // Each optimization is written as its own tag-2 entry. An empty list writes no tag 2 at
        // all.
        for (im.dlg.core.api.Optimization v : this.optimizations) {
            writer.write(2, v.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc MessageSearch{";
        res += "query=" + this.query;
        res += ", optimizations=" + this.optimizations;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 217;
    }
}
