/*
 * Request carrying a peer in Bser field 1 and a feature name string in field 2, whose reply is
 * decoded as a BoolResponse.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class CheckFeatureEnabled extends im.dlg.core.network.parser.Request<BoolResponse> {

    public static CheckFeatureEnabled parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new CheckFeatureEnabled(), data);
    }

    private im.dlg.core.api.OutPeer feature;
    private String featureName;

    public CheckFeatureEnabled() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.feature = values.getObj(1, new im.dlg.core.api.OutPeer());
        this.featureName = values.getString(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // Both fields are required, and a null one aborts encoding with an IOException. A null
        // name is found only after field 1 has been written, and toString prints neither field.
        if (this.feature == null) {
            throw new IOException();
        }
        writer.write(1, this.feature);
        if (this.featureName == null) {
            throw new IOException();
        }
        writer.write(2, this.featureName);
    }

    @Override
    public String toString() {
        String res = "rpc CheckFeatureEnabled{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2590;
    }
}
