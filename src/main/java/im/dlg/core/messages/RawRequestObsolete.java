/*
 * Carries a service name, a method name and optional structured parameters;
 * RawRequestObsoleteResponse is its response type. The service and method are required strings
 * under tags 1 and 2, and serialize throws IOException if either is null. The parameters are a
 * nested RawParams value that goes under tag 3 only when present.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class RawRequestObsolete extends im.dlg.core.network.parser.Request<RawRequestObsoleteResponse> {

    public static RawRequestObsolete fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RawRequestObsolete(), data);
    }

    private String service;
    private String method;
    private im.dlg.core.api.RawParams params;

    public RawRequestObsolete() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.service = values.getString(1);
        this.method = values.getString(2);
        // Tag 3 is probed with optBytes first so a missing params field leaves params null instead
        // of failing getBytes.
        if (values.optBytes(3) != null) {
            this.params = im.dlg.core.api.RawParams.fromBytes(values.getBytes(3));
        }
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        if (this.service == null) {
            throw new IOException();
        }
        writer.write(1, this.service);
        if (this.method == null) {
            throw new IOException();
        }
        writer.write(2, this.method);
        // Tag 3 is left out when params is null. parse then finds no tag 3 and keeps params null.
        if (this.params != null) {
            writer.write(3, this.params.toBytes());
        }
    }

    @Override
    public String toString() {
        String res = "rpc RawRequestObsolete{";
        res += "service=" + this.service;
        res += ", method=" + this.method;
        res += ", params=" + this.params;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2569;
    }
}
