package im.dlg.core.entity.content;

/**
 * The service message of a call that was rejected.
 */
public class CallRejectedContent extends ServiceContent {

    /**
     * Written as ServiceContent's text under its own TYPES index, 13.
     */
    public CallRejectedContent(String text) {
        super(text);
    }

    public CallRejectedContent() {

    }
}
