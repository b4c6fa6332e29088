/*
 * Builds a peer search request from a list of structured conditions and a list of optimization
 * flags; PeerSearchResponse is its response type. Each condition is encoded separately with
 * SearchCondition.toBytes and repeated under tag 1. Each optimization is written as its int value,
 * repeated under tag 2. parse rebuilds both lists in wire order. For example, two conditions and
 * one optimization produce two tag-1 entries followed by one tag-2 entry.
 */
package im.dlg.core.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Search peers by query and optimizations
 */
public class PeerSearch extends im.dlg.core.network.parser.Request<PeerSearchResponse> {

    public static PeerSearch fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new PeerSearch(), data);
    }

    /**
     * @param query         query
     * @param optimizations optimizations
     */
    public PeerSearch(List<im.dlg.core.api.SearchCondition> query, List<im.dlg.core.api.Optimization> optimizations) {
        this.query = query;
        this.optimizations = optimizations;
    }

    private List<im.dlg.core.api.SearchCondition> query;
    private List<im.dlg.core.api.Optimization> optimizations;

    public PeerSearch() {

    }

    /**
     * Returns the live list, so changes made through it are seen by a later serialize.
     */
    public List<im.dlg.core.api.SearchCondition> getQuery() {
        return this.query;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // Fresh lists are built on every parse, so earlier contents are replaced rather than added
        // to.
        this.query = new ArrayList<im.dlg.core.api.SearchCondition>();
        for (byte[] val : values.readRepeatedBytes(1)) {
            this.query.add(im.dlg.core.api.SearchCondition.fromBytes(val));
        }
        this.optimizations = new ArrayList<im.dlg.core.api.Optimization>();
        for (int val : values.readRepeatedInt(2)) {
            optimizations.add(im.dlg.core.api.Optimization.fromValue(val));
        }
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // Conditions are written one per tag-1 entry, in list order. An empty query writes no tag
        // 1.
        for (im.dlg.core.api.SearchCondition v : this.query) {
            writer.write(1, v.toBytes());
        }
        for (im.dlg.core.api.Optimization v : this.optimizations) {
            writer.write(2, v.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc PeerSearch{";
        res += "query=" + this.query;
        res += ", optimizations=" + this.optimizations;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 233;
    }
}
