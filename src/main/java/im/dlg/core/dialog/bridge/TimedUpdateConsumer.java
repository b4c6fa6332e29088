package im.dlg.core.dialog.bridge;

import im.dlg.core.network.parser.RawUpdate;
import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.dispatch.ContinuationConsumer;

/**
 * Keeps the update and the timestamp taken at creation, so the continuation is handled with that
 * timestamp rather than the time it actually runs.
 */
final class TimedUpdateConsumer implements ContinuationConsumer {

    private final DialogsController owner;
    private final RawUpdate update;
    private final long timestamp;

    private TimedUpdateConsumer(DialogsController owner, RawUpdate update, long timestamp) {
        this.owner = owner;
        this.update = update;
        this.timestamp = timestamp;
    }

    public static ContinuationConsumer create(DialogsController owner, RawUpdate update, long timestamp) {
        return new TimedUpdateConsumer(owner, update, timestamp);
    }

    @Override
    public void accept(Continuation value) {
        DialogsController.timedUpdate(owner, update, timestamp, value);
    }
}
