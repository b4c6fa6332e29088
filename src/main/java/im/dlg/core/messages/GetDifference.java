package im.dlg.core.messages;

/**
 * Request answered by DifferenceResponse: the updates after seq; the server holds the answer
 * until there is one or its wait ends.
 */
public class GetDifference extends im.dlg.core.network.parser.Request<DifferenceResponse> {

    /**
     * Reads bytes laid out as serialize writes them.
     */
    public static GetDifference parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new GetDifference(), data);
    }

    /**
     * The sequence number the client has reached. The answer holds the updates after it.
     */
    private int seq;

    public GetDifference(int seq) {
        this.seq = seq;
    }

    public GetDifference() {

    }

    public int getSeq() {
        return this.seq;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // seq is field 1 both here and in serialize.
        this.seq = values.getInt(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.write(1, this.seq);
    }

    @Override
    public String toString() {
        return "rpc GetDifference{seq=" + this.seq + "}";
    }

    @Override
    public int getRpcId() {
        return 3102;
    }
}
