/*
 * Describes a group as a Bser object with fields 1 to 8. Id, access hash, title and type are
 * always written. About, short name and avatar are written only when set, and each member id is
 * written as its own repeated entry. The three-argument constructor keeps the defaults for type
 * and members, while the full constructor overrides every field.
 */
package im.dlg.core.api;

import im.dlg.core.entity.FileLocation;
import im.dlg.core.entity.GroupType;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A group as the server describes it; where the server gives them, also its type, about, short
 * name, members and avatar's file.
 */
public class GroupInfo extends BserObject {

    private int id;
    private long accessHash;
    private String title;
    /**
     * Objects built without a type, such as through the short or no-argument constructor, still
     * have a type to write as an ordinal.
     */
    private GroupType type = GroupType.GROUP;
    private String about;
    private String shortName;
    /**
     * Starts empty, so a group built without members serializes with no field-7 entries.
     */
    private List<Integer> members = new ArrayList<>();
    private FileLocation avatar;

    public GroupInfo(int id, long accessHash, String title) {
        this.id = id;
        this.accessHash = accessHash;
        this.title = title;
    }

    public GroupInfo(int id, long accessHash, String title, GroupType type, String about, String shortName,
            List<Integer> members, FileLocation avatar) {
        // Sets id, access hash and title first, then overwrites the defaults with the given
        // values, including any null passed for type or members.
        this(id, accessHash, title);
        this.avatar = avatar;
        this.type = type;
        this.about = about;
        this.shortName = shortName;
        this.members = members;
    }

    public GroupInfo() {

    }

    public int getId() {
        return this.id;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    public String getTitle() {
        return this.title;
    }

    public GroupType getType() {
        return this.type;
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

    public FileLocation getAvatar() {
        return this.avatar;
    }

    @Override
    public void parse(BserValues values) {
        this.id = values.getInt(1);
        this.accessHash = values.getLong(2);
        this.title = values.getString(3);
        // The wire int indexes GroupType's constants in declaration order, so reordering them
        // changes how stored values parse. An out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        this.type = GroupType.values()[values.getInt(4)];
        // Fields 5 and 6 are optional, and when they are absent the getters return null.
        this.about = values.optString(5);
        this.shortName = values.optString(6);
        this.members = values.readRepeatedInt(7);
        byte[] avatar = values.optBytes(8);
        // The avatar's bytes are parsed into a new FileLocation only when field 8 is present;
        // otherwise the avatar becomes null.
        this.avatar = avatar == null ? null : Bser.parse(new FileLocation(), avatar);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.id);
        writer.write(2, this.accessHash);
        // The title is required, so writing a group without one fails with IOException after
        // fields 1 and 2 have been written.
        if (this.title == null) {
            throw new IOException();
        }
        writer.write(3, this.title);
        writer.write(4, this.type.ordinal());
        if (this.about != null) {
            writer.write(5, this.about);
        }
        if (this.shortName != null) {
            writer.write(6, this.shortName);
        }
        // Each member id becomes a separate field-7 value, in list order. For example, members [5,
        // 9] write 7=5 and then 7=9.
        for (int uid : this.members) {
            writer.write(7, uid);
        }
        if (this.avatar != null) {
            writer.write(8, this.avatar);
        }
    }

    @Override
    public String toString() {
        // Only the id, access hash and title are shown.
        return "GroupInfo{id=" + this.id + ", accessHash=" + this.accessHash + ", title=" + this.title + "}";
    }
}
