/*
 * Carries a message body as a raw JSON string, written and read as Bser tag 1 without being parsed
 * or checked.
 */
package im.dlg.core.entity.content;

import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class JsonContent extends MessageContent {

    private String rawJson;

    public JsonContent(String rawJson) {
        this.rawJson = rawJson;
    }

    public JsonContent() {

    }

    public String getRawJson() {
        return this.rawJson;
    }

    @Override
    public void parse(BserValues values) {
        this.rawJson = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null body is refused before anything is written, so no half-written record comes out.
        if (this.rawJson == null) {
            throw new IOException();
        }
        writer.write(1, this.rawJson);
    }

    @Override
    public String toString() {
        return "JsonContent{rawJson=" + this.rawJson + "}";
    }
}
