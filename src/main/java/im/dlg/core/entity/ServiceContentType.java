package im.dlg.core.entity;

/**
 * What the last message of a dialog is, for its preview.
 */
public enum ServiceContentType {
    TEXT, SERVICE_CALL_ENDED, SERVICE_CALL_MISSED, SERVICE_CALL_REJECTED
}
