package im.dlg.core.f.bridges;

import im.dlg.runtime.function.ResultListener;

/**
 * Listener that pairs a fixed message with each Integer result and hands both to consumeStringInt.
 */
final class StringIntConsumer implements ResultListener {
    private final Bridges bridges;
    private final String message;

    private StringIntConsumer(Bridges bridges, String message) {
        this.bridges = bridges;
        this.message = message;
    }

    public static ResultListener create(Bridges bridges, String message) {
        return new StringIntConsumer(bridges, message);
    }

    @Override
    public void accept(Object obj) {
        // The cast throws for non-Integer results; a null result is passed on unchanged.
        this.bridges.consumeStringInt(this.message, (Integer) obj);
    }
}
