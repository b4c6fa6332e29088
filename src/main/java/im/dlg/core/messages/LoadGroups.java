/*
 * Sends a list of GroupInfo as a repeated object field under tag 1. serialize hands the whole list
 * to writeRepeatedObj. parse first makes one blank GroupInfo for each entry on the wire and then
 * passes that list to getRepeatedObj to decode into.
 */
package im.dlg.core.messages;

import im.dlg.core.api.GroupInfo;
import im.dlg.core.api.responses.GroupResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Request answered by GroupResponse: the groups as the server has them now; refused for a group it does not
 * know.
 */
public class LoadGroups extends im.dlg.core.network.parser.Request<GroupResponse> {

    public static LoadGroups parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new LoadGroups(), data);
    }

    private List<GroupInfo> groups;

    public LoadGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }

    public LoadGroups() {

    }

    public List<GroupInfo> getGroups() {
        return this.groups;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // The list is sized to match the wire before decoding. For example, a count of 3 leaves
        // three empty GroupInfo objects for getRepeatedObj to receive.
        this.groups = new ArrayList<>();
        // getRepeatedCount is called again on each pass of the loop. Its value for tag 1 sets how
        // many targets are made.
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            this.groups.add(new GroupInfo());
        }
        values.getRepeatedObj(1, this.groups);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.groups);
    }

    @Override
    public String toString() {
        // The string includes the list, using the list's own toString of each GroupInfo.
        return "rpc LoadGroups{groups=" + this.groups + "}";
    }

    @Override
    public int getRpcId() {
        return 3301;
    }
}
