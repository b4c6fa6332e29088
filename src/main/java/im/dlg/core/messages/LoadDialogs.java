/*
 * Sends a single archived flag under tag 1, using writeBool on the way out and getBool on the way
 * in.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Request answered by DialogsOrderResponse: the user's dialogs, or the archived ones.
 */
public class LoadDialogs extends im.dlg.core.network.parser.Request<DialogsOrderResponse> {

    public static LoadDialogs parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new LoadDialogs(), data);
    }

    private boolean archived;

    /**
     * Passing true asks for the archived dialogs. The no-argument constructor leaves the flag
     * false.
     */
    public LoadDialogs(boolean archived) {
        this.archived = archived;
    }

    public LoadDialogs() {

    }

    public boolean isArchived() {
        return this.archived;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.archived = values.getBool(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.writeBool(1, this.archived);
    }

    @Override
    public String toString() {
        // The flag is left out of this string, so both kinds of request print the same text.
        return "rpc LoadDialogs{}";
    }

    @Override
    public int getRpcId() {
        return 3200;
    }
}
