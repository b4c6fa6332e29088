/*
 * Response with an int membersCount in field 1 and a long date in field 2; getRpcId returns 3021.
 */
package im.dlg.core.api.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

public class ModeUpdate extends Response {

    private int membersCount;
    private long date;

    public ModeUpdate() {

    }

    @Override
    public void parse(BserValues values) {
        this.membersCount = values.getInt(1);
        this.date = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) {
        writer.write(1, this.membersCount);
        writer.write(2, this.date);
    }

    @Override
    public String toString() {
        return "response ModeUpdate{membersCount=" + this.membersCount + ", date=" + this.date + "}";
    }

    @Override
    public int getRpcId() {
        return 3021;
    }
}
