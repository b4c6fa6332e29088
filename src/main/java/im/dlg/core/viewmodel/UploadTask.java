package im.dlg.core.viewmodel;

/**
 * A callback's binding to an upload; detach unbinds it (the upload goes on).
 */
public interface UploadTask {

    /**
     * This does not cancel the upload; the callback just stops being told.
     */
    void detach();
}
