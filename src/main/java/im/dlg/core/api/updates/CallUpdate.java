/*
 * Update describing a call by a long id (field 1), two int participant ids (fields 2 and 3) and a
 * CallState sent as its ordinal (field 4). Parse and serialize use the same field order, and
 * getters expose all four values.
 */
package im.dlg.core.api.updates;

import im.dlg.core.call.CallState;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

/**
 * A call's new state, sent to both its sides; while it rings the state is RINGING_INCOMING.
 */
public class CallUpdate extends Update {

    private long callId;
    private int caller;
    private int callee;
    private CallState state;

    public CallUpdate(long callId, int caller, int callee, CallState state) {
        this.callId = callId;
        this.caller = caller;
        this.callee = callee;
        this.state = state;
    }

    public CallUpdate() {

    }

    public long getCallId() {
        return callId;
    }

    public int getCaller() {
        return caller;
    }

    public int getCallee() {
        return callee;
    }

    public CallState getState() {
        return state;
    }

    @Override
    public void parse(BserValues values) {
        this.callId = values.getLong(1);
        this.caller = values.getInt(2);
        this.callee = values.getInt(3);
        // Indexing by ordinal ties the wire value to the declaration order of CallState, so
        // reordering the constants changes what stored values mean. An out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        this.state = CallState.values()[values.getInt(4)];
    }

    @Override
    public void serialize(BserWriter writer) {
        writer.write(1, this.callId);
        writer.write(2, this.caller);
        writer.write(3, this.callee);
        // No null check is made here, so a null state throws NullPointerException at ordinal().
        writer.write(4, this.state.ordinal());
    }
}
