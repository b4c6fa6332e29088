/*
 * Rebuilds a UniqueId from the first 16 bytes, read as two big-endian longs; shorter input throws
 * BufferUnderflowException.
 */
package im.dlg.runtime;

import im.dlg.runtime.id.UniqueId;

import java.nio.ByteBuffer;

/**
 * Decodes the bytes UniqueId.toBytes gives.
 */
public final class MessageIds {

    private MessageIds() {
    }

    public static UniqueId fromBytes(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        return new UniqueId(buffer.getLong(), buffer.getLong());
    }
}
