/*
 * Sends a peer under tag 1 and a favourite flag under tag 2 as a Bser request. parse reads them
 * back from the same tags. The flag uses the boolean write and read methods on both sides.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Adds the dialog with the peer to the user's favourites, or removes it.
 */
public class FavouriteDialog extends im.dlg.core.network.parser.Request<im.dlg.core.api.SeqResponse> {

    public static FavouriteDialog parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new FavouriteDialog(), data);
    }

    private im.dlg.core.api.Peer peer;
    private boolean favourite;

    public FavouriteDialog(im.dlg.core.api.Peer peer, boolean favourite) {
        this.peer = peer;
        this.favourite = favourite;
    }

    public FavouriteDialog() {

    }

    public im.dlg.core.api.Peer getPeer() {
        return this.peer;
    }

    public boolean isFavourite() {
        return this.favourite;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
        // Tag 2 comes back through getBool, which mirrors the writeBool in serialize.
        this.favourite = values.getBool(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.peer);
        // An instance built with no arguments has favourite false, so serializing it asks for
        // removal.
        writer.writeBool(2, this.favourite);
    }

    @Override
    public String toString() {
        // The string shows no fields, so the peer and the flag do not appear in it.
        return "rpc FavouriteDialog{}";
    }

    @Override
    public int getRpcId() {
        return 3209;
    }
}
