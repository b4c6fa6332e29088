package im.dlg.core;

import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.dispatch.Task;
import im.dlg.runtime.function.Mapper;

/**
 * Task that passes each Continuation, together with the stored loader Mapper, to
 * MessengerCore.runLoader.
 */
final class LoaderTask implements Task {

    /**
     * Built by runLoadContacts around ActorHolder.loader(). The continuation is settled only by
     * that loader, never by this task.
     */
    public static Task create(Mapper loader) {
        return new LoaderTask(loader);
    }

    private final Mapper loader;

    private LoaderTask(Mapper loader) {
        this.loader = loader;
    }

    @Override
    public void run(Continuation response) {
        // The loader is fixed at construction and shared by every run of this task.
        MessengerCore.runLoader(loader, response);
    }
}
