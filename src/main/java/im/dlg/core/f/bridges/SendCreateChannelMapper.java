/*
 * Adapts sendCreateChannel to a Mapper. The title and short name are captured once, and every
 * apply passes them, followed by the incoming List, to sendCreateChannel and returns its result.
 */
package im.dlg.core.f.bridges;

import java.util.List;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the title and the short name, passing them with the incoming List to sendCreateChannel.
 */
final class SendCreateChannelMapper implements Mapper {
    private final Bridges bridges;
    private final String title;
    private final String shortName;

    private SendCreateChannelMapper(Bridges bridges, String title, String shortName) {
        this.bridges = bridges;
        this.title = title;
        this.shortName = shortName;
    }

    public static Mapper create(Bridges bridges, String title, String shortName) {
        return new SendCreateChannelMapper(bridges, title, shortName);
    }

    @Override
    public Object apply(Object obj) {
        // The cast is to a raw List, so element types are not checked here; a non-List input
        // throws ClassCastException.
        return this.bridges.sendCreateChannel(this.title, this.shortName, (List) obj);
    }
}
