package im.dlg.core.messages;

import im.dlg.core.model.UserResponse;

import java.io.IOException;

/**
 * Request answered by UserResponse: an update-query, the update of the given type (its number in
 * Sequence.TYPES) as bytes; the server puts it in the signed-in user's sequence, which all of the
 * user's sessions follow, and answers with the users it reached.
 */
public class PostUpdate extends im.dlg.core.network.parser.Request<UserResponse> {

    /**
     * Reads a PostUpdate from its encoded bytes by filling a new, empty instance.
     */
    public static PostUpdate parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new PostUpdate(), data);
    }

    private int type;
    private byte[] body;

    public PostUpdate(int type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    public PostUpdate() {

    }

    public int getType() {
        return this.type;
    }

    public byte[] getBody() {
        return this.body;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // Field 1 is the type and field 2 the body, the same numbers serialize writes. Changing
        // one side alone breaks the round trip.
        this.type = values.getInt(1);
        this.body = values.getBytes(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.type);
        writer.write(2, this.body);
    }

    @Override
    public String toString() {
        // Only the type number shows; the body stays out of the text.
        return "rpc PostUpdate{type=" + this.type + "}";
    }

    @Override
    public int getRpcId() {
        return 3303;
    }
}
