package im.dlg.runtime.bser;

import java.io.IOException;

/**
 * An object written as tagged fields: parse reads them back from a BserValues, serialize writes
 * them to a BserWriter.
 */
public abstract class BserObject {

    public abstract void parse(BserValues values);

    public abstract void serialize(BserWriter writer) throws IOException;

    /**
     * A fresh writer per call, so the bytes hold this object's fields only, in serialize's order.
     */
    public byte[] toBytes() throws IOException {
        BserWriter writer = new BserWriter();
        serialize(writer);
        return writer.toBytes();
    }
}
