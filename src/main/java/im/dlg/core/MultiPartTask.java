package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Defers a five-value call until start. The constructor parameters url, method, body and mentions
 * are stored as name, kind, tag and ids.
 */
final class MultiPartTask implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, String url, String method, String body, int[] mentions) {
        return new MultiPartTask(owner, url, method, body, mentions);
    }

    private final MessengerCore owner;
    private final String name;
    private final String kind;
    private final String tag;
    private final int[] ids;

    private MultiPartTask(MessengerCore owner, String url, String method, String body, int[] mentions) {
        this.owner = owner;
        this.name = url;
        this.kind = method;
        this.tag = body;
        // The array is stored by reference, not copied, so a caller changing it before start
        // changes what gets forwarded.
        this.ids = mentions;
    }

    @Override
    public void start(ResponseHandle handle) {
        MessengerCore.runCreateGroup(owner, name, kind, tag, ids, handle);
    }
}
