package im.dlg.core.viewmodel;

/**
 * Told the upload state of a message's local file: not uploaded (not started or paused),
 * uploading (progress from 0 to 1), or uploaded.
 */
public interface MessageActionCallback {

    /**
     * A paused upload and one not yet started look the same to the callback.
     */
    void onNotUploaded();

    void onProgress(float progress);

    void onUploaded();
}
