/*
 * An empty answer: parse reads no fields and serialize writes none, so it differs from
 * VoidResponse only in its RPC id and text form.
 */
package im.dlg.core.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

/**
 * Answer to removing a push registration; it carries nothing.
 */
public class UnregisterPushResponse extends Response {

    public static UnregisterPushResponse parse(byte[] data) {
        return Bser.parse(new UnregisterPushResponse(), data);
    }

    public UnregisterPushResponse() {

    }

    @Override
    public void parse(BserValues values) {
    }

    @Override
    public void serialize(BserWriter writer) {
    }

    @Override
    public String toString() {
        return "response UnregisterPush{}";
    }

    @Override
    public int getRpcId() {
        return 3006;
    }
}
