package im.dlg.core;

import im.dlg.runtime.functions.Mapper;
import im.dlg.runtime.tasks.Completion;
import im.dlg.runtime.tasks.CompletionTask;

/**
 * CompletionTask that passes each Completion, together with the stored Mapper, to
 * MessengerCore.access$11600.
 */
final class ResultHandler implements CompletionTask {

    public static CompletionTask create(Mapper context) {
        return new ResultHandler(context);
    }

    private final Mapper handler;

    private ResultHandler(Mapper context) {
        this.handler = context;
    }

    @Override
    public void run(Completion response) {
        // The mapper is fixed at construction and shared by every run of this task.
        MessengerCore.access$11600(handler, response);
    }
}
