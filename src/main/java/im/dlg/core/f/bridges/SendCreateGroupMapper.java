package im.dlg.core.f.bridges;

import java.util.List;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the title and the about, and later passes them with the incoming List to sendCreateGroup.
 */
final class SendCreateGroupMapper implements Mapper {
    private final Bridges bridges;
    private final String about;
    private final String title;

    /**
     * Title comes before about here and in the call to sendCreateGroup, though the fields are
     * declared the other way round.
     */
    private SendCreateGroupMapper(Bridges bridges, String title, String about) {
        this.bridges = bridges;
        this.title = title;
        this.about = about;
    }

    public static Mapper create(Bridges bridges, String title, String about) {
        return new SendCreateGroupMapper(bridges, title, about);
    }

    @Override
    public Object apply(Object obj) {
        return this.bridges.sendCreateGroup(this.title, this.about, (List) obj);
    }
}
