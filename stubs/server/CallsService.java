// Stand-in server, calls: the signalling of calls between two users. A call rings at the callee
// until answered, rejected, ended or unanswered for RING_TIMEOUT; each change reaches both sides
// as a CallUpdate.
package server;

import im.dlg.core.api.Peer;
import im.dlg.core.api.updates.CallUpdate;
import im.dlg.core.call.CallState;
import im.dlg.core.entity.PeerType;
import im.dlg.core.messages.AnswerCall;
import im.dlg.core.messages.DoCall;
import im.dlg.core.messages.EndCall;
import im.dlg.core.messages.RejectCall;
import im.dlg.core.messages.VoidResponse;
import im.dlg.runtime.bser.BserObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class CallsService {

    static final long RING_TIMEOUT = 60000;

    private static class Call {
        long id;
        int caller;
        int callee;
        CallState state = CallState.RINGING_INCOMING;
    }

    private final MessengerServer server;
    private final Map<Long, Call> calls = new HashMap<>();
    private final Timer timer = new Timer("calls", true);

    CallsService(MessengerServer server) {
        this.server = server;
        server.on(3700, (uid, body) -> call(uid, DoCall.parse(body).getPeer()));
        server.on(3701, (uid, body) -> change(uid, AnswerCall.parse(body).getCallId(), true, CallState.IN_PROGRESS));
        server.on(3702, (uid, body) -> change(uid, EndCall.parse(body).getCallId(), false, CallState.ENDED));
        server.on(2684, (uid, body) -> change(uid, RejectCall.fromBytes(body).getCallId(), true, CallState.ENDED));
    }

    private synchronized BserObject call(int uid, Peer peer) throws Exception {
        if (peer.getType() != PeerType.PRIVATE || peer.getId() == uid || !server.users.containsKey(peer.getId())) {
            throw new MessengerServer.Refused("PEER_NOT_CALLABLE");
        }
        Call call = new Call();
        call.id = calls.size() + 1;
        call.caller = uid;
        call.callee = peer.getId();
        calls.put(call.id, call);
        push(call);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (CallsService.this) {
                    if (call.state == CallState.RINGING_INCOMING) {
                        call.state = CallState.ENDED;
                        push(call);
                    }
                }
            }
        }, RING_TIMEOUT);
        // DoCallTuple has no constructor: the call's id, its method and how long it rings.
        return MessengerServer.response(writer -> {
            writer.write(1, call.id);
            writer.write(2, "audio");
            writer.write(3, RING_TIMEOUT);
        });
    }

    /**
     * Answering and rejecting are the callee's, while the call rings; ending is either side's.
     */
    private synchronized BserObject change(int uid, long id, boolean ringing, CallState state) throws Exception {
        Call call = calls.get(id);
        if (call == null || (uid != call.callee && (ringing || uid != call.caller))) {
            throw new MessengerServer.Refused("CALL_NOT_FOUND");
        }
        if (call.state == CallState.ENDED || (ringing && call.state != CallState.RINGING_INCOMING)) {
            throw new MessengerServer.Refused("CALL_ALREADY_" + call.state);
        }
        call.state = state;
        push(call);
        return new VoidResponse();
    }

    private void push(Call call) {
        CallUpdate update = new CallUpdate(call.id, call.caller, call.callee, call.state);
        server.push(call.caller, update);
        server.push(call.callee, update);
    }
}
