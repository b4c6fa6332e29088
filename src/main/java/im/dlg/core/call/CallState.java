package im.dlg.core.call;

/**
 * A call's state as its side sees it: ringing at the other side (outgoing) or here (incoming),
 * answered, or finished.
 */
public enum CallState {
    /**
     * The two RINGING states differ only by which side has to answer.
     */
    RINGING_OUTGOING, RINGING_INCOMING, IN_PROGRESS, ENDED
}
