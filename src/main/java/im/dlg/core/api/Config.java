/*
 * Reads and writes the server's sign-in settings as a Bser object with a single optional field,
 * numbered 1, that holds a nested dialog group.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * Settings the server hands over at sign-in; dialogs, the dialogs to preload, is optional.
 */
public class Config extends BserObject {

    private DialogGroup dialogs;

    public Config(DialogGroup dialogs) {
        this.dialogs = dialogs;
    }

    public Config() {

    }

    public DialogGroup getDialogs() {
        return this.dialogs;
    }

    @Override
    public void parse(BserValues values) {
        byte[] dialogsBytes = values.optBytes(1);
        // An absent field 1 leaves dialogs null; otherwise its bytes are parsed into a fresh
        // DialogGroup.
        this.dialogs = dialogsBytes == null ? null : Bser.parse(new DialogGroup(), dialogsBytes);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field 1 is written only when set, so parsing the output restores a null dialogs value.
        if (this.dialogs != null) {
            writer.write(1, this.dialogs);
        }
    }

    @Override
    public String toString() {
        return "Config{dialogs=" + this.dialogs + "}";
    }
}
