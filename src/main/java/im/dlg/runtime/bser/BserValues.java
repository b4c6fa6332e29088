/*
 * Decodes a BserWriter byte stream once, in the constructor, into a list of values per tag, then
 * answers typed reads from that map. Each record is a 4-byte tag, a kind byte, and then either an
 * 8-byte long or a 4-byte length followed by that many bytes. Single reads take the last value of
 * a tag, while repeated reads return every value in stream order. Narrower types are casts of the
 * stored long, and strings are UTF-8 decodings of the stored bytes.
 */
package im.dlg.runtime.bser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The decoded fields of one object, by tag. get* read a required field and throw an
 * UncheckedIOException when it is absent; opt* give null instead.
 */
public class BserValues {

    private final Map<Integer, List<Object>> fields = new HashMap<Integer, List<Object>>();

    BserValues(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            // On a byte-array stream, available() counts the unread bytes, so the loop stops
            // exactly at the end; a record cut short throws EOFException, which is wrapped below.
            while (in.available() > 0) {
                int id = in.readInt();
                Object value;
                // Any kind byte other than NUMBER is read as a length-prefixed byte field.
                if (in.readByte() == BserWriter.NUMBER) {
                    value = in.readLong();
                } else {
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    value = bytes;
                }
                // Repeated tags append, so a tag written three times yields a three-item list in
                // stream order.
                fields.computeIfAbsent(id, k -> new ArrayList<Object>()).add(value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(new IOException("malformed bser data", e));
        }
    }

    private List<Object> all(int id) {
        List<Object> values = fields.get(id);
        return values == null ? Collections.emptyList() : values;
    }

    private Object opt(int id) {
        List<Object> values = all(id);
        // The last value wins: if tag 5 was written as 1 and then 2, this returns 2.
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    private Object get(int id) {
        Object value = opt(id);
        if (value == null) {
            throw new UncheckedIOException(new IOException("field " + id + " is missing"));
        }
        return value;
    }

    public long getLong(int id) {
        // A tag holding bytes instead of a number fails here with ClassCastException, not with the
        // missing-field error.
        return (Long) get(id);
    }

    public Long optLong(int id) {
        return (Long) opt(id);
    }

    /**
     * Narrowing keeps the low 32 bits, so a stored 4294967297 reads as 1.
     */
    public int getInt(int id) {
        return (int) getLong(id);
    }

    /**
     * Any nonzero long counts as true, which matches the 1 and 0 that writeBool stores.
     */
    public boolean getBool(int id) {
        return getLong(id) != 0;
    }

    public byte[] getBytes(int id) {
        return (byte[]) get(id);
    }

    public byte[] optBytes(int id) {
        return (byte[]) opt(id);
    }

    public String getString(int id) {
        return new String(getBytes(id), StandardCharsets.UTF_8);
    }

    public String optString(int id) {
        byte[] bytes = optBytes(id);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public <T extends BserObject> T getObj(int id, T obj) {
        return Bser.parse(obj, getBytes(id));
    }

    public int getRepeatedCount(int id) {
        return all(id).size();
    }

    /**
     * Fills the prepared objects in order, one per value of the field.
     */
    public <T extends BserObject> List<T> getRepeatedObj(int id, List<T> objs) {
        List<Object> values = all(id);
        // The size of objs sets the count: values beyond it are ignored, and fewer values than
        // objs throws IndexOutOfBoundsException, so size objs with getRepeatedCount.
        for (int i = 0; i < objs.size(); i++) {
            Bser.parse(objs.get(i), (byte[]) values.get(i));
        }
        return objs;
    }

    public List<Long> readRepeatedLong(int id) {
        List<Long> res = new ArrayList<Long>();
        for (Object v : all(id)) {
            res.add((Long) v);
        }
        return res;
    }

    public List<Integer> readRepeatedInt(int id) {
        List<Integer> res = new ArrayList<Integer>();
        for (long v : readRepeatedLong(id)) {
            res.add((int) v);
        }
        return res;
    }

    public List<byte[]> readRepeatedBytes(int id) {
        List<byte[]> res = new ArrayList<byte[]>();
        for (Object v : all(id)) {
            res.add((byte[]) v);
        }
        return res;
    }

    public List<String> readRepeatedString(int id) {
        List<String> res = new ArrayList<String>();
        for (byte[] v : readRepeatedBytes(id)) {
            res.add(new String(v, StandardCharsets.UTF_8));
        }
        return res;
    }
}
