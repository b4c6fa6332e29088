package im.dlg.core.api.messages;

import im.dlg.core.api.GroupInfo;
import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class GroupRecord extends Response {

    private GroupInfo group;

    public GroupRecord() {

    }

    public GroupInfo getGroup() {
        return this.group;
    }

    @Override
    public void parse(BserValues values) {
        this.group = values.getObj(1, new GroupInfo());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.group == null) {
            throw new IOException();
        }
        writer.write(1, this.group);
    }

    @Override
    public String toString() {
        return "response GroupRecord{group=" + this.group + "}";
    }

    @Override
    public int getRpcId() {
        return 3018;
    }
}
