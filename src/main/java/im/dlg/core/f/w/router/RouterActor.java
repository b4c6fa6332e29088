/*
 * Gives typed access to the users/router actor: fetchUsers, loadDialogs and sendQuery each wrap
 * their argument in a request message and ask the actor for a reply, while acknowledge only sends.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.api.GroupInfo;
import im.dlg.core.api.OutPeer;
import im.dlg.core.modules.ActorHost;
import im.dlg.core.modules.users.router.requests.AcknowledgeRequest;
import im.dlg.core.modules.users.router.requests.FetchUsersRequest;
import im.dlg.core.modules.users.router.requests.LoadDialogsRequest;
import im.dlg.core.modules.users.router.requests.SendQueryRequest;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.actors.ActorProxy;
import im.dlg.runtime.actors.ActorSystem;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.dispatch.AsyncRunner;

import java.util.List;

public class RouterActor extends ActorProxy {
    public RouterActor(ActorHost host) {
        // The behavior is a new RouterOps built from host and supplied by RouterBehaviorFactory,
        // registered under the users/router path.
        super(ActorSystem.instance().actorOf("users/router", RouterBehaviorFactory.create(host)));
    }

    public AsyncRunner<RpcResponse> fetchUsers(List<GroupInfo> groups) {
        return ask(new FetchUsersRequest(groups));
    }

    public AsyncRunner<List<OutPeer>> loadDialogs(List<OutPeer> peers) {
        return ask(new LoadDialogsRequest(peers));
    }

    public AsyncRunner<RpcResponse> sendQuery(Update query) {
        return ask(new SendQueryRequest(query));
    }

    /**
     * Returns void, so this method hands the caller no reply or result for the acknowledged
     * sequence number.
     */
    public void acknowledge(int seq) {
        send(new AcknowledgeRequest(seq));
    }
}
