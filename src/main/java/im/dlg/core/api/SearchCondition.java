/*
 * Holds one search text in Bser field 1. fromBytes builds an instance from bytes via Bser.parse,
 * getText exposes the parsed value, and serialize writes it back to the same field.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * Matches what contains the text.
 */
public class SearchCondition extends BserObject {

    public static SearchCondition fromBytes(byte[] data) {
        return Bser.parse(new SearchCondition(), data);
    }

    private String text;

    public SearchCondition(String text) {
        this.text = text;
    }

    public SearchCondition() {

    }

    public String getText() {
        return this.text;
    }

    @Override
    public void parse(BserValues values) {
        this.text = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The text is mandatory on the wire, so a null text throws IOException; an empty string
        // passes this check and is written.
        if (this.text == null) {
            throw new IOException();
        }
        writer.write(1, this.text);
    }

    @Override
    public String toString() {
        return "SearchCondition{text=" + this.text + "}";
    }
}
