package im.dlg.core.viewmodel;

import im.dlg.runtime.files.FileReference;

/**
 * Told the download state of a file: not downloaded, downloading (progress from 0 to 1), or
 * downloaded.
 */
public interface FileCallback {

    void onNotDownloaded();

    /**
     * A fraction, so 0.5 means half of the file is in.
     */
    void onProgress(float progress);

    void onDownloaded(FileReference reference);
}
