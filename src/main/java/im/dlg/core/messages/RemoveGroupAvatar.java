/*
 * Removes a group's avatar; GroupChangeResponse is its response type. The request carries the
 * group peer under tag 1, a long random id under tag 4 and optimization ints repeated under tag 5.
 * Tags 2 and 3 are not used by this code. parse reads the same tags that serialize writes, and a
 * null group peer is refused with IOException.
 */
package im.dlg.core.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RemoveGroupAvatar extends im.dlg.core.network.parser.Request<GroupChangeResponse> {

    public static RemoveGroupAvatar fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RemoveGroupAvatar(), data);
    }

    /**
     * @param groupPeer     Group Peer
     * @param rid           Random id
     * @param optimizations optimizations
     */
    public RemoveGroupAvatar(im.dlg.core.api.GroupPeer groupPeer, long rid, List<im.dlg.core.api.Optimization> optimizations) {
        this.groupPeer = groupPeer;
        this.rid = rid;
        this.optimizations = optimizations;
    }

    private im.dlg.core.api.GroupPeer groupPeer;
    private long rid;
    private List<im.dlg.core.api.Optimization> optimizations;

    public RemoveGroupAvatar() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.groupPeer = values.getObj(1, new im.dlg.core.api.GroupPeer());
        this.rid = values.getLong(4);
        this.optimizations = new ArrayList<im.dlg.core.api.Optimization>();
        // Each int under tag 5 becomes one Optimization, in the same order. With no tag-5 entries
        // the list ends up empty.
        for (int val : values.readRepeatedInt(5)) {
            optimizations.add(im.dlg.core.api.Optimization.fromValue(val));
        }
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // The group peer is required and is checked before anything is written. The random id, a
        // primitive, is always written next under tag 4.
        if (this.groupPeer == null) {
            throw new IOException();
        }
        writer.write(1, this.groupPeer);
        writer.write(4, this.rid);
        // Each optimization becomes its own tag-5 entry. For example, a list of two writes tag 5
        // twice after tags 1 and 4.
        for (im.dlg.core.api.Optimization v : this.optimizations) {
            writer.write(5, v.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc RemoveGroupAvatar{";
        res += "groupPeer=" + this.groupPeer;
        res += ", rid=" + this.rid;
        res += ", optimizations=" + this.optimizations;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 101;
    }
}
