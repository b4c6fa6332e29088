/*
 * Carries the name of a messenger entry point as a single Bser string field, numbered 1.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A named way into the messenger, such as a link.
 */
public class EntryPoint extends BserObject {

    private String name;

    public EntryPoint(String name) {
        this.name = name;
    }

    public EntryPoint() {

    }

    @Override
    public void parse(BserValues values) {
        this.name = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The name is required for writing, so an EntryPoint built with the no-argument
        // constructor cannot be serialized until it has been parsed.
        if (this.name == null) {
            throw new IOException();
        }
        writer.write(1, this.name);
    }

    @Override
    public String toString() {
        return "EntryPoint{name=" + this.name + "}";
    }
}
