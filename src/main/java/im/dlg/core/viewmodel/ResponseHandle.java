package im.dlg.core.viewmodel;

/**
 * Receives the outcome of a messenger command.
 */
public interface ResponseHandle<T> {

    void onResult(T result);

    /**
     * This receives the failure itself, so callers can tell what kind it was.
     */
    void onError(Exception e);
}
