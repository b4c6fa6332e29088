/*
 * Pairs an int id (field 1) with a name (field 2) for Bser encoding. Parse fills both from decoded
 * values, and serialize writes them in the same order.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class Team extends BserObject {

    private int id;
    private String name;

    public Team(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Team() {

    }

    @Override
    public void parse(BserValues values) {
        this.id = values.getInt(1);
        this.name = values.getString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.id);
        // Name is required: a null name throws IOException after field 1 has already been written.
        if (this.name == null) {
            throw new IOException();
        }
        writer.write(2, this.name);
    }

    @Override
    public String toString() {
        return "Team{id=" + this.id + ", name=" + this.name + "}";
    }
}
