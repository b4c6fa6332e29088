package im.dlg.core.f.bridges;

import im.dlg.runtime.function.Mapper;

/**
 * Binds the previous array and passes it before each incoming array to mapIntArray2.
 */
final class IntArrayMapper2 implements Mapper {
    private final Bridges owner;
    private final int[] previous;

    private IntArrayMapper2(Bridges bridges, int[] previous) {
        this.owner = bridges;
        this.previous = previous;
    }

    public static Mapper create(Bridges bridges, int[] previous) {
        return new IntArrayMapper2(bridges, previous);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapIntArray2(this.previous, (int[]) obj);
    }
}
