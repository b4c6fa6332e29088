/*
 * Lets titleEdited run as a Mapper. The owner, gid and title are fixed once, and each apply
 * forwards them with the ModeUpdate input and returns titleEdited's result unchanged.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ModeUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the group id and the title, passing both with each ModeUpdate to titleEdited.
 */
final class TitleEditedMapper implements Mapper {
    private final Bridges owner;
    private final int gid;
    private final String title;

    private TitleEditedMapper(Bridges bridges, int gid, String title) {
        this.owner = bridges;
        this.gid = gid;
        this.title = title;
    }

    public static Mapper create(Bridges bridges, int gid, String title) {
        return new TitleEditedMapper(bridges, gid, title);
    }

    @Override
    public Object apply(Object obj) {
        // Only ModeUpdate inputs work; other types throw ClassCastException, and a null passes
        // through to titleEdited.
        return this.owner.titleEdited(this.gid, this.title, (ModeUpdate) obj);
    }
}
