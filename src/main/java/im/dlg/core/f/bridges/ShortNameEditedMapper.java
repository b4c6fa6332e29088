/*
 * Adapts shortNameEdited into a Mapper. create stores the owner, gid and short name, and each
 * apply adds the incoming KeyedRecord and returns shortNameEdited's result.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.KeyedRecord;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the group id and the short name, passing both with each KeyedRecord to shortNameEdited.
 */
final class ShortNameEditedMapper implements Mapper {
    private final Bridges owner;
    private final int gid;
    private final String shortName;

    private ShortNameEditedMapper(Bridges bridges, int gid, String shortName) {
        this.owner = bridges;
        this.gid = gid;
        this.shortName = shortName;
    }

    public static Mapper create(Bridges bridges, int gid, String shortName) {
        return new ShortNameEditedMapper(bridges, gid, shortName);
    }

    @Override
    public Object apply(Object obj) {
        // The input must be a KeyedRecord, not a KeyedUpdate as in the about mappers; other types
        // throw ClassCastException.
        return this.owner.shortNameEdited(this.gid, this.shortName, (KeyedRecord) obj);
    }
}
