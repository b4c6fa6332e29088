/*
 * Decodes and encodes a group-creation reply made of an int version, a byte state, a group info
 * object and two repeated object lists, users and members, in Bser fields 1 to 5. Each repeated
 * field is read in two steps: its entry count decides how many blank objects are made, then
 * getRepeatedObj fills them in order. Only info and users have getters, while version, state and
 * members stay internal.
 */
package im.dlg.core.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupTuple extends im.dlg.core.network.parser.Response {

    public static CreateGroupTuple parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new CreateGroupTuple(), data);
    }

    private int version;
    private byte[] state;
    private im.dlg.core.api.GroupInfo info;
    private List<im.dlg.core.api.User> users;
    private List<im.dlg.core.api.OutPeer> members;

    public CreateGroupTuple() {

    }

    public im.dlg.core.api.GroupInfo getInfo() {
        return this.info;
    }

    public List<im.dlg.core.api.User> getUsers() {
        return this.users;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.version = values.getInt(1);
        this.state = values.getBytes(2);
        this.info = values.getObj(3, new im.dlg.core.api.GroupInfo());
        // empty instances, one per repeated entry, to be filled by getRepeatedObj
        List<im.dlg.core.api.User> _users = new ArrayList<im.dlg.core.api.User>();
        // getRepeatedCount is evaluated on each loop test. With three entries in field 4 the loop
        // makes three blank User objects; with none, the list stays empty.
        for (int i = 0; i < values.getRepeatedCount(4); i++) {
            _users.add(new im.dlg.core.api.User());
        }
        this.users = values.getRepeatedObj(4, _users);
        List<im.dlg.core.api.OutPeer> _members = new ArrayList<im.dlg.core.api.OutPeer>();
        for (int i = 0; i < values.getRepeatedCount(5); i++) {
            _members.add(new im.dlg.core.api.OutPeer());
        }
        this.members = values.getRepeatedObj(5, _members);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.version);
        // state and info are required and raise IOException when null. The two lists go to
        // writeRepeatedObj without such a check.
        if (this.state == null) {
            throw new IOException();
        }
        writer.write(2, this.state);
        if (this.info == null) {
            throw new IOException();
        }
        writer.write(3, this.info);
        writer.writeRepeatedObj(4, this.users);
        writer.writeRepeatedObj(5, this.members);
    }

    @Override
    public String toString() {
        String res = "tuple CreateGroup{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 216;
    }
}
