/*
 * Response with a required string key in field 1 and a long date in field 2, read and written in
 * that order; getRpcId reports 3020.
 */
package im.dlg.core.api.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class KeyedUpdate extends Response {

    private String key;
    private long date;

    public KeyedUpdate() {

    }

    @Override
    public void parse(BserValues values) {
        this.key = values.getString(1);
        this.date = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the key can be null; the long date defaults to 0 when never set.
        if (this.key == null) {
            throw new IOException();
        }
        writer.write(1, this.key);
        writer.write(2, this.date);
    }

    @Override
    public String toString() {
        return "response KeyedUpdate{key=" + this.key + ", date=" + this.date + "}";
    }

    @Override
    public int getRpcId() {
        return 3020;
    }
}
