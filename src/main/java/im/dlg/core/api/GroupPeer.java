/*
 * Pairs a group id with its access hash as Bser fields 1 and 2. Both fields are primitives, so a
 * default-constructed peer writes zero for each.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

/**
 * A group with its access hash.
 */
public class GroupPeer extends BserObject {

    private int groupId;
    private long accessHash;

    public GroupPeer(int groupId, long accessHash) {
        this.groupId = groupId;
        this.accessHash = accessHash;
    }

    public GroupPeer() {

    }

    @Override
    public void parse(BserValues values) {
        this.groupId = values.getInt(1);
        this.accessHash = values.getLong(2);
    }

    /**
     * This serialize declares no IOException, because it has no required field that could be
     * missing.
     */
    @Override
    public void serialize(BserWriter writer) {
        writer.write(1, this.groupId);
        writer.write(2, this.accessHash);
    }

    @Override
    public String toString() {
        return "GroupPeer{groupId=" + this.groupId + ", accessHash=" + this.accessHash + "}";
    }
}
