package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ModeUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds chatId and bootFlags, with no long value, and passes them with each ModeUpdate to
 * mapIntMode.
 */
final class ModeUpdateIntMapper implements Mapper {
    private final Bridges bridges;
    private final int bootFlags;
    private final int chatId;

    private ModeUpdateIntMapper(Bridges bridges, int chatId, int bootFlags) {
        this.bridges = bridges;
        this.chatId = chatId;
        this.bootFlags = bootFlags;
    }

    public static Mapper create(Bridges bridges, int chatId, int bootFlags) {
        return new ModeUpdateIntMapper(bridges, chatId, bootFlags);
    }

    @Override
    public Object apply(Object obj) {
        return this.bridges.mapIntMode(this.chatId, this.bootFlags, (ModeUpdate) obj);
    }
}
