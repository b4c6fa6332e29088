/*
 * Wraps one JSON string as Bser field 1. fromBytes decodes a byte array into a fresh instance
 * through Bser.parse, and serialize refuses to write when no JSON is set.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * Structured parameters of a raw call, as JSON text.
 */
public class RawParams extends BserObject {

    public static RawParams fromBytes(byte[] data) {
        return Bser.parse(new RawParams(), data);
    }

    private String json;

    public RawParams(String json) {
        this.json = json;
    }

    public RawParams() {

    }

    @Override
    public void parse(BserValues values) {
        this.json = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null json, as left by the no-argument constructor before parse, throws IOException
        // instead of writing the field.
        if (this.json == null) {
            throw new IOException();
        }
        writer.write(1, this.json);
    }

    @Override
    public String toString() {
        return "RawParams{json=" + this.json + "}";
    }
}
