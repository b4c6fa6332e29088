package im.dlg.runtime.bser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes fields as (tag, kind, value): kind NUMBER carries a long, kind BYTES a length and bytes.
 * Strings are UTF-8 bytes and objects their own encoding. A tag may be written more than once; the
 * reader keeps every value in order.
 */
public class BserWriter {

    /**
     * Kind bytes. The reader treats NUMBER as a long and anything else as bytes.
     */
    static final int NUMBER = 0;
    static final int BYTES = 1;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    BserWriter() {
    }

    byte[] toBytes() {
        return bytes.toByteArray();
    }

    /**
     * Layout is a 4-byte tag, a 1-byte kind and an 8-byte big-endian long: 13 bytes per number.
     */
    public void write(int id, long value) {
        try {
            out.writeInt(id);
            out.writeByte(NUMBER);
            out.writeLong(value);
        } catch (IOException e) {
            // a DataOutputStream over memory never fails
            throw new IllegalStateException(e);
        }
    }

    public void writeBool(int id, boolean value) {
        // true is stored as 1 and false as 0.
        write(id, value ? 1 : 0);
    }

    public void write(int id, byte[] value) throws IOException {
        // A null fails the write instead of being skipped, so an absent optional field must not be
        // written at all.
        if (value == null) {
            throw new IOException("field " + id + " is null");
        }
        // Tag, kind, 4-byte length, then the bytes: "ab" takes 4 + 1 + 4 + 2 = 11 bytes.
        out.writeInt(id);
        out.writeByte(BYTES);
        out.writeInt(value.length);
        out.write(value);
    }

    public void write(int id, String value) throws IOException {
        write(id, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void write(int id, BserObject value) throws IOException {
        write(id, value == null ? null : value.toBytes());
    }

    public void write(int id, List<Long> values) {
        // Each long is its own field under the same tag. An empty list writes nothing, so the
        // reader sees an absent tag.
        for (long v : values) {
            write(id, v);
        }
    }

    public void writeRepeatedString(int id, List<String> values) throws IOException {
        for (String v : values) {
            write(id, v);
        }
    }

    public void writeRepeatedObj(int id, List<? extends BserObject> values) throws IOException {
        for (BserObject v : values) {
            write(id, v);
        }
    }
}
