package im.dlg.runtime.id;

import java.nio.ByteBuffer;

/**
 * A 128-bit id, such as a message's; as bytes it is its two halves, high first.
 */
public final class UniqueId {

    private final long high;
    private final long low;

    public UniqueId(long high, long low) {
        this.high = high;
        this.low = low;
    }

    public byte[] toBytes() {
        // 16 bytes, big-endian: high's eight bytes, then low's; high 1, low 2 gives 00..01 00..02.
        return ByteBuffer.allocate(16).putLong(high).putLong(low).array();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UniqueId && ((UniqueId) o).high == high && ((UniqueId) o).low == low;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(high) * 31 + Long.hashCode(low);
    }

    @Override
    public String toString() {
        // Hex without leading zeros: high 255, low 16 gives "ff:10".
        return Long.toHexString(high) + ":" + Long.toHexString(low);
    }
}
