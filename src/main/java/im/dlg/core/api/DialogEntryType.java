/*
 * Names the kind of a dialog entry; its ordinal is the wire value, so PRIVATE is 0 and GROUP is 1.
 */
package im.dlg.core.api;

public enum DialogEntryType {
    PRIVATE, GROUP
}
