package im.dlg.core.f.bridges;

import java.util.List;
import im.dlg.runtime.function.Mapper;

/**
 * Binds two strings at creation and later passes them with the incoming List to mapStringList.
 */
final class StringListMapper implements Mapper {
    private final Bridges bridges;
    private final String captureTyping;
    private final String message;

    private StringListMapper(Bridges bridges, String message, String captureTyping) {
        this.bridges = bridges;
        this.message = message;
        this.captureTyping = captureTyping;
    }

    public static Mapper create(Bridges bridges, String message, String captureTyping) {
        return new StringListMapper(bridges, message, captureTyping);
    }

    @Override
    public Object apply(Object obj) {
        // Arguments go as message first, then captureTyping, in the opposite order to the
        // constructor parameters.
        return this.bridges.mapStringList(this.message, this.captureTyping, (List) obj);
    }
}
