package im.dlg.core.api.updates;

import im.dlg.core.network.parser.Update;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

/**
 * One of the updates the request router hands to its handlers.
 */
public class MuUpdate extends Update {

    public MuUpdate() {

    }

    /**
     * This update has no fields: parsing ignores any values and serializing writes nothing.
     */
    @Override
    public void parse(BserValues values) {
    }

    @Override
    public void serialize(BserWriter writer) {
    }
}
