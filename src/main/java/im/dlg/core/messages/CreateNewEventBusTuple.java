/*
 * Carries a name string in Bser field 1 and a long event bus id in field 2. parse and serialize
 * use the same numbers, and the class has no getters.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class CreateNewEventBusTuple extends im.dlg.core.network.parser.Response {

    public static CreateNewEventBusTuple parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new CreateNewEventBusTuple(), data);
    }

    private String name;
    private long eventBusId;

    public CreateNewEventBusTuple() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.name = values.getString(1);
        this.eventBusId = values.getLong(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // Only the name is checked, because eventBusId is a primitive long and always has a value
        // to write.
        if (this.name == null) {
            throw new IOException();
        }
        writer.write(1, this.name);
        writer.write(2, this.eventBusId);
    }

    @Override
    public String toString() {
        String res = "tuple CreateNewEventBus{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2666;
    }
}
