package im.dlg.core;

import im.dlg.core.messages.ChangeResponse;
import im.dlg.core.messages.LoadContacts;
import im.dlg.core.model.UserResponse;
import im.dlg.core.modules.ActorHost;
import im.dlg.core.network.parser.Request;
import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorProxy;
import im.dlg.runtime.actors.ActorSystem;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.function.Mapper;

/**
 * The signed-in user's contacts behind one actor: the changes to them and the loads of the list
 * go to the server in the order they were asked.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class ActorHolder {

    // onReceive compares messages with this object by identity. Only this instance asks for a
    // load, and every other message is taken as a contacts change request.
    private static final Object LOAD = new Object();

    private final ActorHost host;
    private final ActorProxy actor;

    ActorHolder(ActorHost host) {
        this.host = host;
        // The actor path carries the host's identity hash, so holders built for different hosts
        // ask for differently named actors.
        actor = new ActorProxy(ActorSystem.instance().actorOf("contacts/" + System.identityHashCode(host),
                ContactsActorSupplier.create(this)));
    }

    // The answer comes back through the actor, so a change is handled in turn with the earlier
    // changes and loads.
    AsyncRunner<RpcResponse> change(Request<ChangeResponse> request) {
        return actor.ask(request);
    }

    /**
     * The step that settles a runner's continuation with the contacts, as api.User.
     */
    Mapper loader() {
        return ContactsLoader.create(this);
    }

    static Actor createActor(ActorHolder holder) {
        return new Actor() {
            @Override
            protected Object onReceive(Object message) {
                // This is an identity check, so a load is asked for only by the LOAD object
                // itself, never by an equal object.
                if (message == LOAD) {
                    return holder.host.request(new LoadContacts()).map(UserResponse::getUsers);
                }
                // Any other message is cast to Request, so a message of another type throws
                // ClassCastException. The server's ChangeResponse is replaced by an empty
                // RpcResponse.
                return holder.host.request((Request<ChangeResponse>) message).map(changed -> new RpcResponse());
            }
        };
    }

    // The continuation is settled from the actor's answer: resolved with the users list, or
    // rejected with the load's error.
    static Object loadContacts(ActorHolder holder, Continuation continuation) {
        return holder.actor.ask(LOAD).then(continuation::resolve).failure(continuation::reject);
    }
}
