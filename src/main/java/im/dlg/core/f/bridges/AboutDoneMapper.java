/*
 * Makes aboutDone usable as a Mapper. The owner, group id and about are fixed once, and each apply
 * passes the input as a KeyedUpdate and returns aboutDone's result.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.KeyedUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the group id and the about, passing both with each KeyedUpdate to aboutDone.
 */
final class AboutDoneMapper implements Mapper {
    private final Bridges owner;
    private final int gid;
    private final String about;

    private AboutDoneMapper(Bridges bridges, int gid, String about) {
        this.owner = bridges;
        this.gid = gid;
        this.about = about;
    }

    public static Mapper create(Bridges bridges, int gid, String about) {
        return new AboutDoneMapper(bridges, gid, about);
    }

    @Override
    public Object apply(Object obj) {
        // A non-KeyedUpdate input throws ClassCastException here, before aboutDone runs.
        return this.owner.aboutDone(this.gid, this.about, (KeyedUpdate) obj);
    }
}
