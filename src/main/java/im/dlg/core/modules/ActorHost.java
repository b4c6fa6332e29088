/*
 * Builds the messages and users modules with itself as their host and forwards each request to the
 * Transport. The user id and dispatcher are set after construction and kept in volatile fields so
 * every thread reads the latest value.
 */
package im.dlg.core.modules;

import im.dlg.core.network.Transport;
import im.dlg.core.network.parser.Request;
import im.dlg.core.network.parser.Response;
import im.dlg.runtime.actors.ActorProxy;
import im.dlg.runtime.dispatch.AsyncRunner;

/**
 * What the messenger's modules share: the server connection and the signed-in user.
 */
public class ActorHost {

    private final Transport transport;
    /**
     * Volatile so a uid set on one thread is seen by modules reading it on others; it is zero
     * until setMyUid runs.
     */
    private volatile int myUid;
    /**
     * Field initializers run before the constructor body, so these modules get a host whose
     * transport is still null while they are being built.
     */
    private final MessagesModule messages = new MessagesModule(this);
    private final UsersModule users = new UsersModule(this);
    /**
     * Null until setDispatcher is called.
     */
    private volatile ActorProxy dispatcher;

    public ActorHost(Transport transport) {
        this.transport = transport;
    }

    public <T extends Response> AsyncRunner<T> request(Request<T> request) {
        return transport.request(request);
    }

    public Transport transport() {
        return transport;
    }

    public MessagesModule messages() {
        return messages;
    }

    public UsersModule users() {
        return users;
    }

    public int myUid() {
        return myUid;
    }

    public void setMyUid(int myUid) {
        this.myUid = myUid;
    }

    /**
     * The actor the modules' own updates are dispatched to.
     */
    public ActorProxy dispatcher() {
        return dispatcher;
    }

    public void setDispatcher(ActorProxy dispatcher) {
        this.dispatcher = dispatcher;
    }
}
