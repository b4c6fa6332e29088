package im.dlg.core.api;

import im.dlg.core.viewmodel.ResponseHandle;

/**
 * A messenger command: start runs it and hands the outcome to the handle.
 */
public interface ResponseListener<T> {

    /**
     * Implementations report the outcome only through the given handle.
     */
    void start(ResponseHandle<T> handle);
}
