/*
 * A response with no fields: parse reads nothing and serialize writes nothing, so success is all
 * it conveys under RPC id 3005.
 */
package im.dlg.core.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

/**
 * Answer that carries nothing but success.
 */
public class VoidResponse extends Response {

    /**
     * Any bytes still go through Bser.parse into a fresh instance, which has nothing to fill.
     */
    public static VoidResponse parse(byte[] data) {
        return Bser.parse(new VoidResponse(), data);
    }

    public VoidResponse() {

    }

    @Override
    public void parse(BserValues values) {
    }

    @Override
    public void serialize(BserWriter writer) {
    }

    @Override
    public String toString() {
        return "response Void{}";
    }

    @Override
    public int getRpcId() {
        return 3005;
    }
}
