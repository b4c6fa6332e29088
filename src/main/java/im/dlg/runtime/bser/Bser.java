package im.dlg.runtime.bser;

/**
 * Entry point for decoding: fills an empty object from its bytes.
 */
public final class Bser {

    private Bser() {
    }

    /**
     * Malformed bytes or a missing required field throw an UncheckedIOException.
     */
    public static <T extends BserObject> T parse(T obj, byte[] data) {
        // The object is filled in place and returned, so callers can pass a new instance inline.
        obj.parse(new BserValues(data));
        return obj;
    }
}
