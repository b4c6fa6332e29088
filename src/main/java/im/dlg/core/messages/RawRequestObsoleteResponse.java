/*
 * Holds the reply of the older raw call as RawParams, which travel in field 1 as bytes: parse
 * converts them with fromBytes and serialize converts them back with toBytes.
 */
package im.dlg.core.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * Answer to the older raw call form: the reply as structured params.
 */
public class RawRequestObsoleteResponse extends Response {

    public static RawRequestObsoleteResponse parse(byte[] data) {
        return Bser.parse(new RawRequestObsoleteResponse(), data);
    }

    private im.dlg.core.api.RawParams result;

    public RawRequestObsoleteResponse() {

    }

    @Override
    public void parse(BserValues values) {
        this.result = im.dlg.core.api.RawParams.fromBytes(values.getBytes(1));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // An empty response cannot be serialized; the check throws IOException before toBytes
        // would be reached on a null result.
        if (this.result == null) {
            throw new IOException();
        }
        writer.write(1, this.result.toBytes());
    }

    @Override
    public String toString() {
        return "response RawRequestObsolete{result=" + this.result + "}";
    }

    @Override
    public int getRpcId() {
        return 3008;
    }
}
