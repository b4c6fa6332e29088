/*
 * Rejoins an event bus by its string id using a rejoin token given as bytes;
 * ReJoinEventBusResponse is its response type. The id goes under tag 1 and the token under tag 2.
 * Both are read with getString and getBytes, and serialize requires both.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class ReJoinEventBus extends im.dlg.core.network.parser.Request<ReJoinEventBusResponse> {

    public static ReJoinEventBus fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new ReJoinEventBus(), data);
    }

    private String id;
    private byte[] rejoinToken;

    public ReJoinEventBus() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.id = values.getString(1);
        this.rejoinToken = values.getBytes(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        if (this.id == null) {
            throw new IOException();
        }
        writer.write(1, this.id);
        // A null token throws after the id has already been written under tag 1.
        if (this.rejoinToken == null) {
            throw new IOException();
        }
        writer.write(2, this.rejoinToken);
    }

    @Override
    public String toString() {
        String res = "rpc ReJoinEventBus{";
        res += "id=" + this.id;
        // The token is printed through BserUtils.bytesToString instead of the array's default
        // toString, which would show only a type-and-hash string.
        res += ", rejoinToken=" + im.dlg.runtime.bser.BserUtils.bytesToString(rejoinToken);
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2675;
    }
}
