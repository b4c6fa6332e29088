/*
 * Response wrapping one long in Bser field 1, returned by getValue; getRpcId returns 3023.
 */
package im.dlg.core.api.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

public class ValueWrapper extends Response {

    private long value;

    public ValueWrapper() {

    }

    public long getValue() {
        return this.value;
    }

    @Override
    public void parse(BserValues values) {
        this.value = values.getLong(1);
    }

    @Override
    public void serialize(BserWriter writer) {
        writer.write(1, this.value);
    }

    @Override
    public String toString() {
        return "response ValueWrapper{value=" + this.value + "}";
    }

    @Override
    public int getRpcId() {
        return 3023;
    }
}
