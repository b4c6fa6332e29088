/*
 * Message states. Message stores them by ordinal, so this order must not change.
 */
package im.dlg.core.entity;

public enum MessageState {
    PENDING, SENT, ERROR, UNKNOWN
}
