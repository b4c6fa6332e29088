package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ChatRecord;
import im.dlg.runtime.function.Mapper;

/**
 * Stateless shared adapter forwarding each ChatRecord to the static Bridges.chatPeer; one
 * instance serves all callers.
 */
final class ChatRecordUnwrapper implements Mapper {
    private static final ChatRecordUnwrapper instance = new ChatRecordUnwrapper();

    private ChatRecordUnwrapper() {
    }

    public static Mapper get() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return Bridges.chatPeer((ChatRecord) obj);
    }
}
