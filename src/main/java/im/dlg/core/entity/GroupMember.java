/*
 * Wraps a user id as a group member. Equality and hash use the uid alone, so two members with the
 * same uid collapse to one in sets and map keys.
 */
package im.dlg.core.entity;

/**
 * A member of a group, by user id.
 */
public class GroupMember {

    private final int uid;

    public GroupMember(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupMember && ((GroupMember) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }
}
