/*
 * Response that combines a GroupInfo in field 1 with two ints in fields 2 and 3. Parse reads all
 * three and serialize writes them in the same order; getRpcId returns 3018.
 */
package im.dlg.core.api.messages;

import im.dlg.core.api.GroupInfo;
import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class GroupRecord extends Response {

    private GroupInfo group;
    // Who made the group, and how many of its members are online
    private int creatorId;
    private int online;

    public GroupRecord() {

    }

    public GroupInfo getGroup() {
        return this.group;
    }

    public int getCreatorId() {
        return this.creatorId;
    }

    public int getOnline() {
        return this.online;
    }

    @Override
    public void parse(BserValues values) {
        this.group = values.getObj(1, new GroupInfo());
        this.creatorId = values.getInt(2);
        this.online = values.getInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only group is checked, because the two int fields default to zero and are always
        // written.
        if (this.group == null) {
            throw new IOException();
        }
        writer.write(1, this.group);
        writer.write(2, this.creatorId);
        writer.write(3, this.online);
    }

    @Override
    public String toString() {
        // Only the group appears here; creatorId and online are left out.
        return "response GroupRecord{group=" + this.group + "}";
    }

    @Override
    public int getRpcId() {
        return 3018;
    }
}
