/*
 * Wraps DialogsController.timedUpdate as a dispatch Task. create captures the owner, the update
 * and its timestamp. run passes these on together with the Continuation it receives, and never
 * calls that continuation itself, so finishing the task rests with timedUpdate.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.network.parser.Update;
import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.dispatch.Task;

final class TimedUpdateConsumer implements Task {

    private final DialogsController owner;
    private final Update update;
    private final long timestamp;

    private TimedUpdateConsumer(DialogsController owner, Update update, long timestamp) {
        this.owner = owner;
        this.update = update;
        this.timestamp = timestamp;
    }

    public static Task create(DialogsController owner, Update update, long timestamp) {
        return new TimedUpdateConsumer(owner, update, timestamp);
    }

    @Override
    public void run(Continuation continuation) {
        DialogsController.timedUpdate(owner, update, timestamp, continuation);
    }
}
