package im.dlg.core;

import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.dispatch.Task;
import im.dlg.runtime.function.Mapper;

/**
 * Task that passes each Continuation, together with the stored Mapper, to
 * MessengerCore.runLoader.
 */
final class ResultHandler implements Task {

    public static Task create(Mapper context) {
        return new ResultHandler(context);
    }

    private final Mapper handler;

    private ResultHandler(Mapper context) {
        this.handler = context;
    }

    @Override
    public void run(Continuation response) {
        // The mapper is fixed at construction and shared by every run of this task.
        MessengerCore.runLoader(handler, response);
    }
}
