/*
 * Holds a titled, ordered list of dialog entries as Bser field 1 for the title and repeated field
 * 2 for the entries. Parsing builds the list itself, replacing whatever the object held before.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of dialogs, in order.
 */
public class DialogGroup extends BserObject {

    private String title;
    private List<DialogEntry> entries;

    public DialogGroup(String title, List<DialogEntry> entries) {
        this.title = title;
        this.entries = entries;
    }

    public DialogGroup() {

    }

    public List<DialogEntry> getEntries() {
        return this.entries;
    }

    @Override
    public void parse(BserValues values) {
        this.title = values.getString(1);
        // A new list is built, with one empty DialogEntry per field-2 occurrence, before
        // getRepeatedObj is given the list. For example, three occurrences yield three
        // placeholders.
        this.entries = new ArrayList<DialogEntry>();
        // The repeated count is read again on every pass of the loop.
        for (int i = 0; i < values.getRepeatedCount(2); i++) {
            this.entries.add(new DialogEntry());
        }
        values.getRepeatedObj(2, this.entries);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the title is checked; the entries are handed to writeRepeatedObj as they are.
        if (this.title == null) {
            throw new IOException();
        }
        writer.write(1, this.title);
        writer.writeRepeatedObj(2, this.entries);
    }

    @Override
    public String toString() {
        return "DialogGroup{title=" + this.title + ", entries=" + this.entries + "}";
    }
}
