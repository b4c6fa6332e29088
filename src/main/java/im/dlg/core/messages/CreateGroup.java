/*
 * Sends a group type, a title, an optional about and shortName, and member user ids; serialize
 * refuses a request without type or title, skips absent optional fields, and writes each member as
 * its own field 5 entry.
 */
package im.dlg.core.messages;

import im.dlg.core.entity.GroupType;

import java.io.IOException;
import java.util.List;

/**
 * Request answered by CreateGroupTuple: a group or a channel with its creator and these members;
 * about and shortName are optional.
 */
public class CreateGroup extends im.dlg.core.network.parser.Request<CreateGroupTuple> {

    public static CreateGroup parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new CreateGroup(), data);
    }

    private GroupType type;
    private String title;
    private String about;
    private String shortName;
    private List<Integer> members;

    public CreateGroup(GroupType type, String title, String about, String shortName, List<Integer> members) {
        this.type = type;
        this.title = title;
        this.about = about;
        this.shortName = shortName;
        this.members = members;
    }

    public CreateGroup() {

    }

    public GroupType getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAbout() {
        return this.about;
    }

    public String getShortName() {
        return this.shortName;
    }

    public List<Integer> getMembers() {
        return this.members;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // The type travels as its enum ordinal, so reordering the GroupType constants changes
        // which type a sent number means, and a number outside values() throws
        // ArrayIndexOutOfBoundsException.
        this.type = GroupType.values()[values.getInt(1)];
        this.title = values.getString(2);
        this.about = values.optString(3);
        this.shortName = values.optString(4);
        this.members = values.readRepeatedInt(5);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // Both checks run before any write, so a refused request leaves nothing in the writer.
        if (this.type == null || this.title == null) {
            throw new IOException();
        }
        writer.write(1, this.type.ordinal());
        writer.write(2, this.title);
        if (this.about != null) {
            writer.write(3, this.about);
        }
        if (this.shortName != null) {
            writer.write(4, this.shortName);
        }
        // Members [7, 9] produce two field 5 entries, 7 then 9; an empty list writes no field 5 at
        // all.
        for (int uid : this.members) {
            writer.write(5, uid);
        }
    }

    @Override
    public String toString() {
        // title, about and shortName are kept out of the text.
        return "rpc CreateGroup{type=" + this.type + ", members=" + this.members + "}";
    }

    @Override
    public int getRpcId() {
        return 3400;
    }
}
