/*
 * Response carrying a list of GroupInfo as repeated Bser field 1. Parse rebuilds the list,
 * serialize writes it with writeRepeatedObj, and getRpcId returns 3024.
 */
package im.dlg.core.api.responses;

import im.dlg.core.api.GroupInfo;
import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupResponse extends Response {

    private List<GroupInfo> groups;

    public GroupResponse() {

    }

    public List<GroupInfo> getGroups() {
        return this.groups;
    }

    @Override
    public void parse(BserValues values) {
        // getRepeatedObj receives a list that already holds one empty GroupInfo per repeated
        // entry. For a count of 3, three blank objects are added first and then filled from field
        // 1.
        this.groups = new ArrayList<GroupInfo>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            this.groups.add(new GroupInfo());
        }
        values.getRepeatedObj(1, this.groups);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.groups);
    }

    @Override
    public String toString() {
        return "response Group{groups=" + this.groups + "}";
    }

    @Override
    public int getRpcId() {
        return 3024;
    }
}
