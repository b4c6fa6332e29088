/*
 * Response wrapping one required string in Bser field 1; getRpcId reports 3022. Parse reads it
 * with getString, and getValue returns it.
 */
package im.dlg.core.api.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class TypedWrapper extends Response {

    private String value;

    public TypedWrapper() {

    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void parse(BserValues values) {
        this.value = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null value, the state before parse, throws IOException rather than writing the field.
        if (this.value == null) {
            throw new IOException();
        }
        writer.write(1, this.value);
    }

    @Override
    public String toString() {
        return "response TypedWrapper{value=" + this.value + "}";
    }

    @Override
    public int getRpcId() {
        return 3022;
    }
}
