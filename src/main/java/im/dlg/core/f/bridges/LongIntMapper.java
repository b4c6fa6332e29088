package im.dlg.core.f.bridges;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.Envelope;

/**
 * Binds chatId, value and bootFlags at creation and passes them, with each incoming Result, to
 * mapLongInt.
 */
final class LongIntMapper implements Mapper {
    private final Bridges bridges;
    private final int bootFlags;
    private final long value;
    private final int chatId;

    private LongIntMapper(Bridges bridges, int chatId, long value, int bootFlags) {
        this.bridges = bridges;
        this.chatId = chatId;
        this.value = value;
        this.bootFlags = bootFlags;
    }

    public static Mapper create(Bridges bridges, int chatId, long value, int bootFlags) {
        return new LongIntMapper(bridges, chatId, value, bootFlags);
    }

    @Override
    public Object apply(Object obj) {
        // Argument order is chatId, value, bootFlags, result, which differs from field declaration
        // order.
        return this.bridges.mapLongInt(this.chatId, this.value, this.bootFlags, (Envelope) obj);
    }
}
