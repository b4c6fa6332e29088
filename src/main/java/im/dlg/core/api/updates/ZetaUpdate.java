package im.dlg.core.api.updates;

import im.dlg.core.network.parser.Update;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

/**
 * One of the updates the request router hands to its handlers.
 */
public class ZetaUpdate extends Update {

    public ZetaUpdate() {

    }

    @Override
    public void parse(BserValues values) {
    }

    @Override
    public void serialize(BserWriter writer) {
    }
}
