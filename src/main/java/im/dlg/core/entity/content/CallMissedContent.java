package im.dlg.core.entity.content;

/**
 * The service message of a call that was missed.
 */
public class CallMissedContent extends ServiceContent {

    /**
     * Written as ServiceContent's text under its own TYPES index, 12.
     */
    public CallMissedContent(String text) {
        super(text);
    }

    public CallMissedContent() {

    }
}
