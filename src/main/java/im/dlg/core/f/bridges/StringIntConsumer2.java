package im.dlg.core.f.bridges;

import im.dlg.runtime.function.ResultListener;

/**
 * Like StringIntConsumer, but routes the about and each group id to
 * setCreatedAbout instead.
 */
final class StringIntConsumer2 implements ResultListener {
    private final Bridges bridges;
    private final String about;

    private StringIntConsumer2(Bridges bridges, String about) {
        this.bridges = bridges;
        this.about = about;
    }

    public static ResultListener create(Bridges bridges, String about) {
        return new StringIntConsumer2(bridges, about);
    }

    @Override
    public void accept(Object obj) {
        this.bridges.setCreatedAbout(this.about, (Integer) obj);
    }
}
