package im.dlg.runtime.function;

/**
 * Two values handed on whole, as the one input of a step.
 */
public final class Envelope<A, B> {
    public final A first;
    public final B second;

    /**
     * Either field may be null; the constructor does not check.
     */
    public Envelope(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
