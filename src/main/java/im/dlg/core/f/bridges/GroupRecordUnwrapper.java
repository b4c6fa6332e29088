package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.GroupRecord;
import im.dlg.runtime.function.Mapper;

/**
 * Stateless adapter shared as one instance; forwards each GroupRecord to the static
 * Bridges.groupPeer.
 */
final class GroupRecordUnwrapper implements Mapper {
    private static final GroupRecordUnwrapper instance = new GroupRecordUnwrapper();

    private GroupRecordUnwrapper() {
    }

    public static Mapper get() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return Bridges.groupPeer((GroupRecord) obj);
    }
}
