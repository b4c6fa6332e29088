package im.dlg.core.entity.content;

/**
 * The service message of a call that was ended.
 */
public class CallEndedContent extends ServiceContent {

    /**
     * Written as ServiceContent's text under its own TYPES index, 11.
     */
    public CallEndedContent(String text) {
        super(text);
    }

    public CallEndedContent() {

    }
}
