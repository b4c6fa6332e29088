package im.dlg.core.viewmodel;

/**
 * Bound to a file's download (MessengerCore.bindFile): told each change of its state, and a failed
 * download before the state it leaves.
 */
public interface DownloadCallback extends FileCallback {

    /**
     * Empty by default; onProgress and onDownloaded must still be implemented.
     */
    @Override
    default void onNotDownloaded() {
    }

    default void onError() {
    }
}
