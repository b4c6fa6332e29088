/*
 * Carries the token returned when an event bus is rejoined, as the string in field 1.
 */
package im.dlg.core.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * Answer to rejoining an event bus: the token for the next rejoin.
 */
public class ReJoinEventBusResponse extends Response {

    public static ReJoinEventBusResponse parse(byte[] data) {
        return Bser.parse(new ReJoinEventBusResponse(), data);
    }

    private String rejoinToken;

    public ReJoinEventBusResponse() {

    }

    @Override
    public void parse(BserValues values) {
        this.rejoinToken = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The token is required on the wire; a missing one makes serialize throw IOException.
        if (this.rejoinToken == null) {
            throw new IOException();
        }
        writer.write(1, this.rejoinToken);
    }

    @Override
    public String toString() {
        // The token itself is left out of the text form.
        return "response ReJoinEventBus{}";
    }

    @Override
    public int getRpcId() {
        return 3009;
    }
}
