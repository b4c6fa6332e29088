/*
 * Asks the server to resolve a short name, sent as the string in field 1, to a ChatRecord.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Request answered by ChatRecord: the user or group whose short name it is; refused when none has
 * it.
 */
public class ResolveShortName extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.ChatRecord> {

    /**
     * Rebuilds a request from encoded bytes by parsing them into a fresh instance.
     */
    public static ResolveShortName parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new ResolveShortName(), data);
    }

    private String shortName;

    public ResolveShortName(String shortName) {
        this.shortName = shortName;
    }

    public ResolveShortName() {

    }

    public String getShortName() {
        return this.shortName;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.shortName = values.getString(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.shortName);
    }

    @Override
    public String toString() {
        // The short name is shown in the text form, so it appears wherever the request is printed.
        return "rpc ResolveShortName{shortName=" + this.shortName + "}";
    }

    @Override
    public int getRpcId() {
        return 3503;
    }
}
