/*
 * Three peer kinds; RouterOps keys users under PRIVATE and groups under GROUP.
 */
package im.dlg.core.entity;

public enum PeerType {
    PRIVATE, GROUP, SIP
}
