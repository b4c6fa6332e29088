package im.dlg.core.viewmodel;

/**
 * Bound to the upload of a message's file (MessengerCore.bindUpload): told each change of its
 * state, and a failed upload before the state it leaves.
 */
public interface UploadCallback extends MessageActionCallback {

    /**
     * Empty by default; onProgress and onUploaded must still be implemented.
     */
    @Override
    default void onNotUploaded() {
    }

    default void onError() {
    }
}
