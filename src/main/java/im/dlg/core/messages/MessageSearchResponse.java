/*
 * Holds the ids of the messages found under repeated tag 1 and an optional continuation state
 * under tag 2. parse rebuilds each id with MessageIds.fromBytes and reads the state with optBytes.
 * serialize writes the ids back one by one with toBytes, and writes tag 2 only when a state is
 * present.
 */
package im.dlg.core.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a message search: the ids of the messages found and, when there are more, the state MessageSearchMore continues from.
 */
public class MessageSearchResponse extends Response {

    public static MessageSearchResponse parse(byte[] data) {
        return Bser.parse(new MessageSearchResponse(), data);
    }

    private List<im.dlg.runtime.id.UniqueId> results;
    private byte[] loadMoreState;

    public MessageSearchResponse() {

    }

    @Override
    public void parse(BserValues values) {
        // results is set only here, since the only constructor takes no arguments. serialize
        // therefore needs a prior parse, or its loop meets a null list.
        this.results = new ArrayList<im.dlg.runtime.id.UniqueId>();
        for (byte[] val : values.readRepeatedBytes(1)) {
            this.results.add(im.dlg.runtime.MessageIds.fromBytes(val));
        }
        // optBytes is used because tag 2 may be absent; an absent tag leaves loadMoreState with no
        // continuation state.
        this.loadMoreState = values.optBytes(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        for (im.dlg.runtime.id.UniqueId v : this.results) {
            writer.write(1, v.toBytes());
        }
        // A null loadMoreState writes no tag 2, which is how the response says there is nothing
        // more to load.
        if (this.loadMoreState != null) {
            writer.write(2, this.loadMoreState);
        }
    }

    @Override
    public String toString() {
        // Only the ids appear in this string; the state bytes are left out.
        return "response MessageSearch{results=" + this.results + "}";
    }

    @Override
    public int getRpcId() {
        return 3012;
    }
}
