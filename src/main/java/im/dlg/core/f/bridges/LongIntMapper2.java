package im.dlg.core.f.bridges;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.Envelope;

/**
 * Same captured triple as LongIntMapper, routed instead to mapLongIntResult with the incoming
 * Result.
 */
final class LongIntMapper2 implements Mapper {
    private final Bridges bridges;
    private final int bootFlags;
    private final long value;
    private final int chatId;

    private LongIntMapper2(Bridges bridges, int chatId, long value, int bootFlags) {
        this.bridges = bridges;
        this.chatId = chatId;
        this.value = value;
        this.bootFlags = bootFlags;
    }

    public static Mapper create(Bridges bridges, int chatId, long value, int bootFlags) {
        return new LongIntMapper2(bridges, chatId, value, bootFlags);
    }

    @Override
    public Object apply(Object obj) {
        // Argument order is chatId, value, bootFlags, result; keep it matched to the target's
        // signature.
        return this.bridges.mapLongIntResult(this.chatId, this.value, this.bootFlags, (Envelope) obj);
    }
}
