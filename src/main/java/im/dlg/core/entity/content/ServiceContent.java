/*
 * Holds one required text at Bser tag 1; the call ended, missed and rejected contents reuse this
 * layout and differ only by their class index in MessageContent.TYPES.
 */
package im.dlg.core.entity.content;

import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A message the server writes about an event in the dialog.
 */
public class ServiceContent extends MessageContent {

    private String text;

    public ServiceContent(String text) {
        this.text = text;
    }

    public ServiceContent() {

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
        // With no text, nothing is written and IOException is thrown.
        if (this.text == null) {
            throw new IOException();
        }
        writer.write(1, this.text);
    }

    @Override
    public String toString() {
        return "ServiceContent{text=" + this.text + "}";
    }
}
