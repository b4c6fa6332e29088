package im.dlg.core.entity.content;

import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

/**
 * Content of a kind this client has no view for.
 */
public class CustomContent extends MessageContent {

    public CustomContent() {

    }

    /**
     * Nothing is read or kept, so saving one again writes an empty body under type 10, not the
     * type it arrived with.
     */
    @Override
    public void parse(BserValues values) {
    }

    @Override
    public void serialize(BserWriter writer) {
    }

    @Override
    public String toString() {
        return "CustomContent{}";
    }
}
