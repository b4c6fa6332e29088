/*
 * Wraps a single boolean read from and written to Bser field 1. CheckFeatureEnabled uses it as its
 * reply type.
 */
package im.dlg.core.messages;

public class BoolResponse extends im.dlg.core.network.parser.Response {

    public static BoolResponse parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new BoolResponse(), data);
    }

    /**
     * Primitive, so it is never null and serialize always writes it.
     */
    private boolean value;

    public BoolResponse() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.value = values.getBool(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.writeBool(1, this.value);
    }

    @Override
    public String toString() {
        String res = "response Bool{";
        res += "value=" + this.value;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 209;
    }
}
