package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ModeUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Same captured triple as LongIntMapper, but the input is a ModeUpdate and goes to mapModeUpdate.
 */
final class ModeUpdateLongIntMapper implements Mapper {
    private final Bridges bridges;
    private final int bootFlags;
    private final long value;
    private final int chatId;

    private ModeUpdateLongIntMapper(Bridges bridges, int chatId, long value, int bootFlags) {
        this.bridges = bridges;
        this.chatId = chatId;
        this.value = value;
        this.bootFlags = bootFlags;
    }

    public static Mapper create(Bridges bridges, int chatId, long value, int bootFlags) {
        return new ModeUpdateLongIntMapper(bridges, chatId, value, bootFlags);
    }

    @Override
    public Object apply(Object obj) {
        // A non-ModeUpdate input fails on this cast before mapModeUpdate runs.
        return this.bridges.mapModeUpdate(this.chatId, this.value, this.bootFlags, (ModeUpdate) obj);
    }
}
