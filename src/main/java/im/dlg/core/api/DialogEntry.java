/*
 * Holds one dialog reference, a kind and a numeric id, as Bser fields 1 and 2. The kind is stored
 * by its enum ordinal, so the order of DialogEntryType constants is part of the wire format.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class DialogEntry extends BserObject {

    private DialogEntryType type;
    private int id;

    public DialogEntry(DialogEntryType type, int id) {
        this.type = type;
        this.id = id;
    }

    public DialogEntry() {

    }

    public DialogEntryType getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public void parse(BserValues values) {
        // The wire int indexes the enum, so 0 gives PRIVATE and 1 gives GROUP, and any other value
        // throws ArrayIndexOutOfBoundsException.
        this.type = DialogEntryType.values()[values.getInt(1)];
        this.id = values.getInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The type is required for writing, while the id is a primitive and is always written.
        if (this.type == null) {
            throw new IOException();
        }
        writer.write(1, this.type.ordinal());
        writer.write(2, this.id);
    }

    @Override
    public String toString() {
        return "DialogEntry{type=" + this.type + ", id=" + this.id + "}";
    }
}
