/*
 * Holds a user's phone details and two relationship flags as a Bser response. It has two repeated
 * string tags for phones and titles and two boolean tags for contact and blocked. Each list
 * carries its items in index order, so the title at position i goes with the phone at position i.
 * parse and serialize use tags 1 to 4 in the same order.
 */
package im.dlg.core.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.util.List;

/**
 * A user's phones (numbers and, at the same places, their titles), and whether the signed-in user
 * has the user in contacts and blocked.
 */
public class FullUserResponse extends Response {

    /**
     * Creates an empty response and lets Bser.parse fill it from the bytes.
     */
    public static FullUserResponse parse(byte[] data) {
        return Bser.parse(new FullUserResponse(), data);
    }

    private List<String> phones;
    private List<String> phoneTitles;
    private boolean contact;
    private boolean blocked;

    public FullUserResponse(List<String> phones, List<String> phoneTitles, boolean contact, boolean blocked) {
        this.phones = phones;
        this.phoneTitles = phoneTitles;
        this.contact = contact;
        this.blocked = blocked;
    }

    public FullUserResponse() {

    }

    public List<String> getPhones() {
        return this.phones;
    }

    public List<String> getPhoneTitles() {
        return this.phoneTitles;
    }

    public boolean isContact() {
        return this.contact;
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    @Override
    public void parse(BserValues values) {
        // Each list is read from its own repeated tag as sent; nothing here ties the two lengths
        // together, so alignment depends on what was written.
        this.phones = values.readRepeatedString(1);
        this.phoneTitles = values.readRepeatedString(2);
        this.contact = values.getBool(3);
        this.blocked = values.getBool(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Phones and titles are written as two separate repeated fields. For example, phones [a,
        // b] with titles [home, work] pair a with home and b with work.
        writer.writeRepeatedString(1, this.phones);
        writer.writeRepeatedString(2, this.phoneTitles);
        writer.writeBool(3, this.contact);
        writer.writeBool(4, this.blocked);
    }

    @Override
    public String toString() {
        // Unlike most messages here, the string includes every field, phone numbers included.
        return "response FullUser{phones=" + this.phones + ", phoneTitles=" + this.phoneTitles + ", contact="
                + this.contact + ", blocked=" + this.blocked + "}";
    }

    @Override
    public int getRpcId() {
        return 3901;
    }
}
