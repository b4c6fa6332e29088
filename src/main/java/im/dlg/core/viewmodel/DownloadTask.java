package im.dlg.core.viewmodel;

/**
 * A callback's binding to a download; detach unbinds it (the download goes on).
 */
public interface DownloadTask {

    /**
     * This does not cancel the download; the callback just stops being told.
     */
    void detach();
}
