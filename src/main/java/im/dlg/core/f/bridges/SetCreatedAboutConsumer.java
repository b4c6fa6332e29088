/*
 * Feeds each group id result into Bridges.setCreatedAbout as a ResultListener, with the about
 * fixed at creation; accept returns nothing.
 */
package im.dlg.core.f.bridges;

import im.dlg.runtime.function.ResultListener;

/**
 * Like SetCreatedShortNameConsumer, but routes the about and each group id to
 * setCreatedAbout instead.
 */
final class SetCreatedAboutConsumer implements ResultListener {
    private final Bridges bridges;
    private final String about;

    private SetCreatedAboutConsumer(Bridges bridges, String about) {
        this.bridges = bridges;
        this.about = about;
    }

    public static ResultListener create(Bridges bridges, String about) {
        return new SetCreatedAboutConsumer(bridges, about);
    }

    @Override
    public void accept(Object obj) {
        // The input is cast to Integer, so any other type throws ClassCastException before
        // setCreatedAbout runs.
        this.bridges.setCreatedAbout(this.about, (Integer) obj);
    }
}
