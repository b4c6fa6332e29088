package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ChatRecord;
import im.dlg.runtime.function.Mapper;

/**
 * Adapts a ChatRecord input to the owner's joined; any other input type fails with
 * ClassCastException.
 */
final class ChatRecordMapper implements Mapper {
    private final Bridges owner;

    private ChatRecordMapper(Bridges bridges) {
        this.owner = bridges;
    }

    public static Mapper create(Bridges bridges) {
        return new ChatRecordMapper(bridges);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.joined((ChatRecord) obj);
    }
}
