package im.dlg.core.f.bridges;

import im.dlg.runtime.function.ResultListener;

/**
 * Like StringIntConsumer, but routes the fixed message and each Integer result to
 * consumeStringInt2 instead.
 */
final class StringIntConsumer2 implements ResultListener {
    private final Bridges bridges;
    private final String message;

    private StringIntConsumer2(Bridges bridges, String message) {
        this.bridges = bridges;
        this.message = message;
    }

    public static ResultListener create(Bridges bridges, String message) {
        return new StringIntConsumer2(bridges, message);
    }

    @Override
    public void accept(Object obj) {
        this.bridges.consumeStringInt2(this.message, (Integer) obj);
    }
}
