package im.dlg.core.f.bridges;

import im.dlg.runtime.function.Mapper;

/**
 * Binds one int array at creation and passes it beside each incoming int array to mapIntArray.
 */
final class IntArrayMapper implements Mapper {
    private final Bridges owner;
    private final int[] pollTime;

    private IntArrayMapper(Bridges bridges, int[] pollTime) {
        this.owner = bridges;
        this.pollTime = pollTime;
    }

    public static Mapper create(Bridges bridges, int[] pollTime) {
        return new IntArrayMapper(bridges, pollTime);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapIntArray(this.pollTime, (int[]) obj);
    }
}
