/*
 * Carries the raw service reply as an undecoded byte array in field 1, passed through parse and
 * serialize without interpretation.
 */
package im.dlg.core.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserUtils;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * Answer to a raw service call: the service's reply as it sent it.
 */
public class RawRequestResponse extends Response {

    public static RawRequestResponse parse(byte[] data) {
        return Bser.parse(new RawRequestResponse(), data);
    }

    private byte[] result;

    public RawRequestResponse() {

    }

    @Override
    public void parse(BserValues values) {
        this.result = values.getBytes(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field 1 is required: with no bytes set, serializing throws IOException.
        if (this.result == null) {
            throw new IOException();
        }
        writer.write(1, this.result);
    }

    @Override
    public String toString() {
        // The bytes are shown through BserUtils.bytesToString, because a Java array's own toString
        // gives no content.
        return "response RawRequest{result=" + BserUtils.bytesToString(this.result) + "}";
    }

    @Override
    public int getRpcId() {
        return 3007;
    }
}
