package im.dlg.core.f.bridges;

import java.util.List;
import im.dlg.runtime.function.Mapper;

/**
 * Binds two strings at creation and later passes them with the incoming List to mapStringListPair.
 */
final class StringListMapper2 implements Mapper {
    private final Bridges bridges;
    private final String message;
    private final String readDate;

    private StringListMapper2(Bridges bridges, String message, String readDate) {
        this.bridges = bridges;
        this.message = message;
        this.readDate = readDate;
    }

    public static Mapper create(Bridges bridges, String message, String readDate) {
        return new StringListMapper2(bridges, message, readDate);
    }

    @Override
    public Object apply(Object obj) {
        // Arguments keep constructor order here: message, then readDate, then the list.
        return this.bridges.mapStringListPair(this.message, this.readDate, (List) obj);
    }
}
