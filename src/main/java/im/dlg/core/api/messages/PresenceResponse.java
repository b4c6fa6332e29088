/*
 * Response holding an online flag in field 1 and a long lastSeen in field 2, with getRpcId
 * returning 3016. Only the flag has a getter.
 */
package im.dlg.core.api.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

public class PresenceResponse extends Response {

    private boolean online;
    private long lastSeen;

    public PresenceResponse() {

    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public void parse(BserValues values) {
        // The flag is read with getBool here and written with writeBool in serialize, so both
        // sides use the same boolean encoding.
        this.online = values.getBool(1);
        this.lastSeen = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) {
        writer.writeBool(1, this.online);
        writer.write(2, this.lastSeen);
    }

    @Override
    public String toString() {
        return "response Presence{online=" + this.online + ", lastSeen=" + this.lastSeen + "}";
    }

    @Override
    public int getRpcId() {
        return 3016;
    }
}
