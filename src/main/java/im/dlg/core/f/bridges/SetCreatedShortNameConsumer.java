package im.dlg.core.f.bridges;

import im.dlg.runtime.function.ResultListener;

/**
 * Listener that pairs the short name with each group id and hands both to setCreatedShortName.
 */
final class SetCreatedShortNameConsumer implements ResultListener {
    private final Bridges bridges;
    private final String shortName;

    /**
     * Bound once, so every result this listener accepts is paired with the same short name; one
     * listener serves one name.
     */
    private SetCreatedShortNameConsumer(Bridges bridges, String shortName) {
        this.bridges = bridges;
        this.shortName = shortName;
    }

    public static ResultListener create(Bridges bridges, String shortName) {
        return new SetCreatedShortNameConsumer(bridges, shortName);
    }

    @Override
    public void accept(Object obj) {
        // The cast throws for non-Integer results; a null result is passed on unchanged.
        this.bridges.setCreatedShortName(this.shortName, (Integer) obj);
    }
}
