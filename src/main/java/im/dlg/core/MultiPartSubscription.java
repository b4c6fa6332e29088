package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Same shape as MultiPartTask but forwards to runCreateChannel. The url, method, body and mentions
 * arguments are kept as name, kind, tag and ids.
 */
final class MultiPartSubscription implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, String url, String method, String body, int[] mentions) {
        return new MultiPartSubscription(owner, url, method, body, mentions);
    }

    private final MessengerCore owner;
    private final String name;
    private final String kind;
    private final String tag;
    private final int[] ids;

    private MultiPartSubscription(MessengerCore owner, String url, String method, String body, int[] mentions) {
        this.owner = owner;
        this.name = url;
        this.kind = method;
        this.tag = body;
        // The mentions array is kept by reference, so changes made by the caller before start are
        // visible in the forwarded call.
        this.ids = mentions;
    }

    @Override
    public void start(ResponseHandle handle) {
        MessengerCore.runCreateChannel(owner, name, kind, tag, ids, handle);
    }
}
