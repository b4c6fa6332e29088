/*
 * Sends a kind under tag 1 and a list of UniqueId under tag 2. Each id is written as its own tag-2
 * entry in byte form. parse reads all the tag-2 entries back with readRepeatedBytes and rebuilds
 * each one with MessageIds.fromBytes, keeping the list order.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Request answered by UserResponse: the users the ids name, each id being (kind, user id).
 */
public class LoadUsersByIds extends im.dlg.core.network.parser.Request<im.dlg.core.model.UserResponse> {

    public static LoadUsersByIds parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new LoadUsersByIds(), data);
    }

    private int kind;
    private java.util.List<im.dlg.runtime.id.UniqueId> ids;

    public LoadUsersByIds(int kind, java.util.List<im.dlg.runtime.id.UniqueId> ids) {
        this.kind = kind;
        this.ids = ids;
    }

    public LoadUsersByIds() {

    }

    public int getKind() {
        return this.kind;
    }

    public java.util.List<im.dlg.runtime.id.UniqueId> getIds() {
        return this.ids;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.kind = values.getInt(1);
        // A new list is made on every parse, so earlier contents of ids are replaced, not
        // extended.
        this.ids = new java.util.ArrayList<im.dlg.runtime.id.UniqueId>();
        for (byte[] id : values.readRepeatedBytes(2)) {
            this.ids.add(im.dlg.runtime.MessageIds.fromBytes(id));
        }
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.kind);
        // Each id becomes a separate tag-2 write. An empty list writes no tag 2 at all, and a null
        // list throws NullPointerException in this loop.
        for (im.dlg.runtime.id.UniqueId id : this.ids) {
            writer.write(2, id.toBytes());
        }
    }

    @Override
    public String toString() {
        // Neither the kind nor the ids appear in this string.
        return "rpc LoadUsersByIds{}";
    }

    @Override
    public int getRpcId() {
        return 3210;
    }
}
