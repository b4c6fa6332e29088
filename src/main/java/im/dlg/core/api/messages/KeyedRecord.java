/*
 * Response pairing a string key in field 1 with opaque bytes in field 2; serialize requires both.
 * getRpcId returns 3019, and toString shows only the key.
 */
package im.dlg.core.api.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class KeyedRecord extends Response {

    private String key;
    private byte[] value;

    public KeyedRecord() {

    }

    @Override
    public void parse(BserValues values) {
        this.key = values.getString(1);
        this.value = values.getBytes(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Key is checked before anything is written, but value is checked after field 1. A null
        // value therefore throws IOException with the key already in the writer.
        if (this.key == null) {
            throw new IOException();
        }
        writer.write(1, this.key);
        if (this.value == null) {
            throw new IOException();
        }
        writer.write(2, this.value);
    }

    @Override
    public String toString() {
        return "response KeyedRecord{key=" + this.key + "}";
    }

    @Override
    public int getRpcId() {
        return 3019;
    }
}
