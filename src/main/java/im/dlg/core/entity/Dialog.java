/*
 * Holds a sender peer, a receiver peer and a date, and round-trips them as Bser fields 1 to 3. The
 * peers are nested Peer objects, and the date is a plain long.
 */
package im.dlg.core.entity;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A call between two peers, as the calls history lists it.
 */
public class Dialog extends BserObject {

    private Peer sender;
    private Peer receiver;
    private long date;

    public Dialog(Peer sender, Peer receiver, long date) {
        this.sender = sender;
        this.receiver = receiver;
        this.date = date;
    }

    public Dialog() {

    }

    public Peer getSender() {
        return this.sender;
    }

    public Peer getReceiver() {
        return this.receiver;
    }

    public long getDate() {
        return this.date;
    }

    @Override
    public void parse(BserValues values) {
        // Each peer is read into a new Peer instance, so a parsed Dialog never shares Peer objects
        // with an earlier one.
        this.sender = values.getObj(1, new Peer());
        this.receiver = values.getObj(2, new Peer());
        this.date = values.getLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both peers are required, but each is checked only just before its own write. A missing
        // receiver throws after field 1 is already written, which can leave a partial record in
        // the writer. The date needs no check because a long defaults to 0.
        if (this.sender == null) {
            throw new IOException();
        }
        writer.write(1, this.sender);
        if (this.receiver == null) {
            throw new IOException();
        }
        writer.write(2, this.receiver);
        writer.write(3, this.date);
    }

    @Override
    public String toString() {
        return "Dialog{sender=" + this.sender + ", receiver=" + this.receiver + ", date=" + this.date + "}";
    }
}
