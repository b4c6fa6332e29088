/*
 * Lists the two group kinds, GROUP and CHANNEL, with no further data.
 */
package im.dlg.core.entity;

public enum GroupType {
    GROUP, CHANNEL
}
