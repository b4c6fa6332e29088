package im.dlg.core.modules.users.router.requests;

/**
 * Tells the router the updates up to seq are handled.
 */
public final class AcknowledgeRequest {
    private final int seq;

    /**
     * The seq is kept as given and is not compared with earlier ones.
     */
    public AcknowledgeRequest(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }
}
