/*
 * Decodes and encodes a reply with an int seq in Bser field 1, a byte state in field 2 and a
 * repeated list of dialog groups in field 3, each exposed through a getter. Groups are read in two
 * steps: blank DialogGroup objects are made first, one per entry counted by getRepeatedCount, and
 * getRepeatedObj then fills them. toString prints every field, turning the state bytes into text
 * with BserUtils.bytesToString.
 */
package im.dlg.core.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DialogsOrderResponse extends im.dlg.core.network.parser.Response {

    public static DialogsOrderResponse parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new DialogsOrderResponse(), data);
    }

    private int seq;
    private byte[] state;
    private List<im.dlg.core.api.DialogGroup> groups;

    public DialogsOrderResponse() {

    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    public List<im.dlg.core.api.DialogGroup> getGroups() {
        return this.groups;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.seq = values.getInt(1);
        this.state = values.getBytes(2);
        // empty instances, one per repeated entry, to be filled by getRepeatedObj
        List<im.dlg.core.api.DialogGroup> _groups = new ArrayList<im.dlg.core.api.DialogGroup>();
        // With four entries in field 3 the loop builds four blanks; with none, the list stays
        // empty.
        for (int i = 0; i < values.getRepeatedCount(3); i++) {
            _groups.add(new im.dlg.core.api.DialogGroup());
        }
        this.groups = values.getRepeatedObj(3, _groups);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.seq);
        // seq is primitive and always written, so only state is checked for null.
        if (this.state == null) {
            throw new IOException();
        }
        writer.write(2, this.state);
        writer.writeRepeatedObj(3, this.groups);
    }

    @Override
    public String toString() {
        String res = "response DialogsOrder{";
        res += "seq=" + this.seq;
        res += ", state=" + im.dlg.runtime.bser.BserUtils.bytesToString(this.state);
        res += ", groups=" + this.groups;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 235;
    }
}
