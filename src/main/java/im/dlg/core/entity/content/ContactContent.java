/*
 * Reads and writes a contact as Bser fields: the name at tag 1, phones and emails as repeated
 * strings at tags 2 and 3, and the photo at tag 4 only when there is one.
 */
package im.dlg.core.entity.content;

import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.util.List;

/**
 * A shared contact card; the photo is optional, in Base64.
 */
public class ContactContent extends MessageContent {

    private String name;
    private List<String> phones;
    private List<String> emails;
    private String photo64;

    /**
     * The lists are kept as passed, not copied, so later changes by the caller show in this
     * content.
     */
    public ContactContent(String name, List<String> phones, List<String> emails, String photo64) {
        this.name = name;
        this.phones = phones;
        this.emails = emails;
        this.photo64 = photo64;
    }

    public ContactContent() {

    }

    public String getName() {
        return this.name;
    }

    public List<String> getPhones() {
        return this.phones;
    }

    public List<String> getEmails() {
        return this.emails;
    }

    public String getPhoto64() {
        return this.photo64;
    }

    @Override
    public void parse(BserValues values) {
        this.name = values.getString(1);
        this.phones = values.readRepeatedString(2);
        this.emails = values.readRepeatedString(3);
        // Read with optString, so a message without tag 4 still parses.
        this.photo64 = values.optString(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A name is required: with none, nothing is written and IOException is thrown.
        if (this.name == null) {
            throw new IOException();
        }
        writer.write(1, this.name);
        writer.writeRepeatedString(2, this.phones);
        writer.writeRepeatedString(3, this.emails);
        // A null photo is left out rather than written, matching the optional read in parse.
        if (this.photo64 != null) {
            writer.write(4, this.photo64);
        }
    }

    @Override
    public String toString() {
        return "ContactContent{name=" + this.name + ", phones=" + this.phones + ", emails=" + this.emails + ", photo64=" + this.photo64 + "}";
    }
}
