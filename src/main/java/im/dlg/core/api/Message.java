/*
 * Holds a message's content type and encoded body as Bser fields 1 and 2, and can build one
 * straight from its encoded bytes.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A message's content on the wire: its content type and the encoded content.
 */
public class Message extends BserObject {

    public static Message fromBytes(byte[] data) {
        // A fresh Message is filled by Bser.parse from the given bytes.
        return Bser.parse(new Message(), data);
    }

    private int type;
    private byte[] body;

    public Message(int type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    public Message() {

    }

    public int getType() {
        return this.type;
    }

    public byte[] getBody() {
        return this.body;
    }

    @Override
    public void parse(BserValues values) {
        this.type = values.getInt(1);
        // Field 2 is read with getBytes, unlike the opt readers the other classes use for optional
        // fields.
        this.body = values.getBytes(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.type);
        // The body is required, so a Message built with the no-argument constructor fails to
        // serialize until it has been parsed or given a body.
        if (this.body == null) {
            throw new IOException();
        }
        writer.write(2, this.body);
    }

    @Override
    public String toString() {
        // Leaves out the body and prints only the content type.
        return "Message{type=" + this.type + "}";
    }
}
