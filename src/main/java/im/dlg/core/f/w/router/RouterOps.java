/*
 * Handles four kinds of request, each as a chain of host requests: loading groups with their
 * members, checking dialog peers, posting update queries and acknowledging a seq. Three concurrent
 * collections are shared by the steps: known holds a TYPE:id:accessHash key for each user, group
 * and peer loaded or confirmed; groups holds the newest GroupInfo per id; dialogs holds the peers
 * the last dialog load kept. The static methods take the owner as an argument and carry the step
 * logic, grouped below by the operation they serve.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.api.EntryPoint;
import im.dlg.core.api.GroupInfo;
import im.dlg.core.api.OutPeer;
import im.dlg.core.api.Peer;
import im.dlg.core.api.User;
import im.dlg.core.api.Webaction;
import im.dlg.core.api.responses.GroupResponse;
import im.dlg.core.entity.PeerType;
import im.dlg.core.messages.AcknowledgeSeq;
import im.dlg.core.messages.CheckPeers;
import im.dlg.core.messages.LoadGroups;
import im.dlg.core.messages.LoadUsers;
import im.dlg.core.messages.PostUpdate;
import im.dlg.core.model.PeerResponse;
import im.dlg.core.model.UserResponse;
import im.dlg.core.modules.ActorHost;
import im.dlg.core.modules.Sequence;
import im.dlg.core.modules.users.router.requests.AcknowledgeRequest;
import im.dlg.core.modules.users.router.requests.FetchUsersRequest;
import im.dlg.core.modules.users.router.requests.LoadDialogsRequest;
import im.dlg.core.modules.users.router.requests.SendQueryRequest;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.Logger;
import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.data.Source;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.dispatch.AsyncRunnerArray;
import im.dlg.runtime.function.Callback;
import im.dlg.runtime.function.Envelope;
import im.dlg.runtime.function.Mapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The actor behind "users/router": loads groups with their members, keeps the dialog peers the
 * server confirms, sends update-queries and tells the server the seq handled. It knows the users,
 * groups and peers (with their access hashes) it has loaded or had confirmed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class RouterOps extends Actor {
    private static final String TAG = "users/router";
    // One shared empty response, returned by every step that finishes without a value.
    private static final RpcResponse DONE = new RpcResponse();
    // The update types sent as queries (those the request router hands on), in the order of their
    // steps in sendQuery.
    private static final List<Class<? extends Update>> QUERIES = Sequence.TYPES.subList(11, 23);

    private final ActorHost host;
    // Keys are never removed, and a match needs type, id and access hash, so the same id with
    // another hash counts as unknown.
    private final Set<String> known = ConcurrentHashMap.newKeySet();
    // At most one GroupInfo per id, as listenerComplete removes the old entry before adding the
    // new one.
    private final List<GroupInfo> groups = new CopyOnWriteArrayList<>();
    // Replaced as a whole by listComplete.
    private final List<OutPeer> dialogs = new CopyOnWriteArrayList<>();

    RouterOps(ActorHost host) {
        this.host = host;
    }

    @Override
    protected Object onReceive(Object message) throws IOException {
        // Anything that is not one of the first three types is cast to AcknowledgeRequest, so a
        // message of another type throws ClassCastException.
        if (message instanceof FetchUsersRequest) {
            return fetchUsers(((FetchUsersRequest) message).getGroups());
        } else if (message instanceof LoadDialogsRequest) {
            return loadDialogs(((LoadDialogsRequest) message).getPeers());
        } else if (message instanceof SendQueryRequest) {
            return sendQuery(((SendQueryRequest) message).getQuery());
        }
        return acknowledge(((AcknowledgeRequest) message).getSeq());
    }

    // The groups' members, then the groups as the server has them now.
    private AsyncRunner<RpcResponse> fetchUsers(List<GroupInfo> given) {
        List<OutPeer> peers = new ArrayList<>();
        // Each group is addressed as a GROUP out-peer carrying its access hash.
        for (GroupInfo group : given) {
            peers.add(new OutPeer(PeerType.GROUP, group.getId(), group.getAccessHash()));
        }
        // LoadGroups is sent only after LoadUsers answers, and the two replies are paired for
        // listenerComplete; the caller gets DONE, not the data.
        return host.request(new LoadUsers(peers))
                .flatMap(users -> host.request(new LoadGroups(given)).map(GroupResultMapper.create(users)))
                .then(ListenerCompleteConsumer.create(this))
                .after(ListenerFailureConsumer.create(this))
                .map(loaded -> DONE);
    }

    // The peers the server confirms, their users loaded, kept in the order given.
    private AsyncRunner<List<OutPeer>> loadDialogs(List<OutPeer> peers) {
        // Taken before the first request so the debug log can show the whole check's time.
        long start = System.currentTimeMillis();
        // Example: asked [A, B, C], the server confirms A and C; their users are loaded and keyed,
        // A and C are keyed, each asked peer is looked up in known in parallel, B becomes null and
        // is dropped, and dialogs becomes [A, C] in the asked order. The lookup uses all of known,
        // so a peer confirmed by an earlier call, or a PRIVATE peer whose user was loaded before,
        // also passes.
        return host.request(new CheckPeers(peers))
                .flatMap(confirmed -> host.request(new LoadUsers((List<OutPeer>) ResultPeerMapper.instance().apply(confirmed)))
                        .map(this::know)
                        .map(ActorPeerMapper.create(confirmed)))
                .map(SequencedPeerMapper.create(this, peers.size(), Source.SERVER, start))
                .flatMap(checked -> AsyncRunnerArray.parallel(peers).mapEach(KnownPeerMapper.create(this)).join())
                .map(ListResultMapper.instance())
                .then(ListCompleteConsumer.create(this))
                .after(ListFailureConsumer.create(this));
    }

    // Each query type has its steps: one for the users the query reached, one told the outcome,
    // one giving the answer of a failed query.
    private AsyncRunner<RpcResponse> sendQuery(Update query) throws IOException {
        // The simple class name is the log key in cases 0 to 4 and is wrapped into the key in
        // cases 5 to 7.
        String name = query.getClass().getSimpleName();
        // indexOf gives -1 for a type outside QUERIES, which falls to default.
        switch (QUERIES.indexOf(query.getClass())) {
            case 0:
                return post(query, NamedGroupMapper.create(this, name), ActorAckConsumer.create(this), ErrorPassThroughMapper.instance());
            case 1:
                return post(query, NamedSessionMapper.create(this, name), ActorCallbackConsumer.create(this), ExceptionCodeMapper.instance());
            case 2:
                return post(query, NamedTokenMapper.create(this, name), ActorCallbackFailureConsumer.create(this), ExceptionHandlerMapper.instance());
            case 3:
                return post(query, NamedUserMapper.create(this, name), ActorErrorConsumer.create(this), ExceptionLogMapper.instance());
            case 4:
                return post(query, NamedUserResponseMapper.create(this, name), ActorFailureConsumer.create(this), ExceptionPassMapper.instance());
            case 5:
                // The Webaction, EntryPoint and Peer built in cases 5 to 8 reach reached only as
                // log keys.
                return post(query, BoundDialogMapper.create(this, new Webaction(name, null)), ActorReadConsumer.create(this), ExceptionRelayMapper.instance());
            case 6:
                return post(query, BoundUserResponseMapper.create(this, new Webaction(name, null)), ActorReplyConsumer.create(this), ExceptionResultMapper.instance());
            case 7:
                return post(query, EntryPointMapper.create(this, new EntryPoint(name)), ActorReplyErrorConsumer.create(this), ExceptionSignalMapper.instance());
            case 8:
                // Case 8 logs under the caller's own PRIVATE peer.
                return post(query, LinkUserMapper.create(this, new Peer(PeerType.PRIVATE, host.myUid())), ActorReplyFailureConsumer.create(this), ExceptionTrackMapper.instance());
            case 9:
                // Cases 9 and 10 pass the live groups and dialogs lists, so the log prints what
                // they hold when the query succeeds.
                return post(query, ListGroupMapper.create(this, groups), ActorSyncConsumer.create(this), ExceptionValueMapper.instance());
            case 10:
                return post(query, ListUserMapper.create(this, dialogs), ActorUpdateConsumer.create(this), ExceptionWrapMapper.instance());
            case 11:
                // Case 11 keys the users without a log line.
                return post(query, ResultUserMapper.create(this), ActorWriteConsumer.create(this), FailureValueMapper.instance());
            default:
                throw new IllegalArgumentException("Not a query: " + name);
        }
    }

    private AsyncRunner<RpcResponse> post(Update query, Mapper reached, Callback outcome, Mapper failed) throws IOException {
        // The PostUpdate index is the type's position in the full Sequence.TYPES, not in QUERIES;
        // toBytes can throw IOException, which leaves sendQuery and onReceive before anything is
        // sent.
        return host.request(new PostUpdate(Sequence.TYPES.indexOf(query.getClass()), query.toBytes()))
                .map(reached)
                .after(outcome)
                .recover(failed);
    }

    private AsyncRunner<RpcResponse> acknowledge(int seq) {
        // Success answers DONE; a failure is logged under this actor's tag.
        return host.request(new AcknowledgeSeq(seq))
                .map(response -> DONE)
                .failure(error -> Logger.error(TAG, error));
    }

    private RpcResponse know(UserResponse users) {
        // Each user is keyed under PRIVATE, so a PRIVATE dialog peer with the same id and hash
        // then counts as known.
        for (User user : users.getUsers()) {
            known.add(key(PeerType.PRIVATE, user.getId(), user.getAccessHash()));
        }
        return DONE;
    }

    private Object reached(Object key, UserResponse users) {
        // Logs how many users the query reached under its key, then keys them.
        Logger.debug(TAG, key + " reached " + users.getUsers().size() + " users");
        return know(users);
    }

    private void report(Exception error) {
        // A null error is skipped and nothing is logged.
        if (error != null) {
            Logger.error(TAG, error);
        }
    }

    private static String key(PeerType type, int id, long accessHash) {
        // Example: PRIVATE, 42 and 7 give "PRIVATE:42:7", as an enum constant prints its name.
        return type + ":" + id + ":" + accessHash;
    }

    // fetchUsers

    static Object groupResult(UserResponse users, GroupResponse groups) {
        // Users go first and groups second; listenerComplete reads them in that order.
        return new Envelope<>(users, groups);
    }

    static void listenerComplete(RouterOps owner, Envelope loaded) {
        owner.know((UserResponse) loaded.first);
        for (GroupInfo group : ((GroupResponse) loaded.second).getGroups()) {
            // The group's key is added, then its old entry is removed before the new one is
            // appended, so groups keeps one entry per id with the newest last.
            owner.known.add(key(PeerType.GROUP, group.getId(), group.getAccessHash()));
            owner.groups.removeIf(kept -> kept.getId() == group.getId());
            owner.groups.add(group);
        }
    }

    static void listenerFailure(RouterOps owner, Envelope loaded, Exception error) {
        // Only logs; known and groups are not touched here.
        owner.report(error);
    }

    // loadDialogs

    static Object resultPeer(PeerResponse confirmed) {
        // The confirmed peers, as the list LoadUsers is given.
        return confirmed.getPeers();
    }

    static Object actorPeer(PeerResponse confirmed, RpcResponse usersKnown) {
        // The users reply is ignored; the confirmed peers go on.
        return confirmed;
    }

    static Object sequencedPeer(RouterOps owner, int asked, Source source, long start, PeerResponse confirmed) {
        for (OutPeer peer : confirmed.getPeers()) {
            // Each confirmed peer is keyed under its own type.
            owner.known.add(key(peer.getType(), peer.getId(), peer.getAccessHash()));
        }
        // Example: "2 of 3 peers confirmed by" the source, then "in 40 ms".
        Logger.debug(TAG, confirmed.getPeers().size() + " of " + asked + " peers confirmed by " + source
                + " in " + (System.currentTimeMillis() - start) + " ms");
        return confirmed;
    }

    static Object knownPeer(RouterOps owner, OutPeer peer) {
        // Looks the peer up by its full key and wraps the answer, so the parallel step gets an
        // AsyncRunner per peer.
        boolean confirmed = owner.known.contains(key(peer.getType(), peer.getId(), peer.getAccessHash()));
        return AsyncRunner.success(confirmed).map(ConfirmedPeerMapper.create(peer));
    }

    static Object confirmedPeer(OutPeer peer, Boolean confirmed) {
        // Boolean.TRUE.equals treats null as false, so only a true answer keeps the peer; the rest
        // become null placeholders that keep positions.
        return Boolean.TRUE.equals(confirmed) ? peer : null;
    }

    static Object resultList(List peers) {
        // Works on a copy; removeAll with a singleton null drops every null, so [A, null, C]
        // becomes [A, C].
        List kept = new ArrayList(peers);
        kept.removeAll(Collections.singleton(null));
        return kept;
    }

    static void listComplete(RouterOps owner, List peers) {
        // The old dialogs are dropped, not merged with the new ones.
        owner.dialogs.clear();
        owner.dialogs.addAll(peers);
    }

    static void listFailure(RouterOps owner, List peers, Exception error) {
        // Only logs; dialogs is left as it was.
        owner.report(error);
    }

    // sendQuery: the users a query reached, under what it was sent as

    static Object namedGroup(RouterOps owner, String name, UserResponse users) {
        // The eleven named steps below differ only in the key they log under; each ends in know,
        // which keys the users and answers DONE.
        return owner.reached(name, users);
    }

    static Object namedSession(RouterOps owner, String name, UserResponse users) {
        return owner.reached(name, users);
    }

    static Object namedToken(RouterOps owner, String name, UserResponse users) {
        return owner.reached(name, users);
    }

    static Object namedUser(RouterOps owner, String name, UserResponse users) {
        return owner.reached(name, users);
    }

    static Object namedUserResponse(RouterOps owner, String name, UserResponse users) {
        return owner.reached(name, users);
    }

    static Object boundDialog(RouterOps owner, Webaction action, UserResponse users) {
        return owner.reached(action, users);
    }

    static Object boundUserResponse(RouterOps owner, Webaction action, UserResponse users) {
        return owner.reached(action, users);
    }

    static Object entryPoint(RouterOps owner, EntryPoint entry, UserResponse users) {
        return owner.reached(entry, users);
    }

    static Object linkUser(RouterOps owner, Peer sender, UserResponse users) {
        return owner.reached(sender, users);
    }

    static Object listGroup(RouterOps owner, List groups, UserResponse users) {
        return owner.reached(groups, users);
    }

    static Object listUser(RouterOps owner, List dialogs, UserResponse users) {
        return owner.reached(dialogs, users);
    }

    static Object resultUser(RouterOps owner, UserResponse users) {
        // Keys the users without a log line.
        return owner.know(users);
    }

    // sendQuery: told the outcome; a failure is logged

    static void ackConsume(RouterOps owner, RpcResponse response, Exception error) {
        // Each outcome step below only passes its error to report; the response itself is not
        // used.
        owner.report(error);
    }

    static void callbackConsume(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    static void callbackFailure(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    static void actorError(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    static void onRpcFailure(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    static void readConsume(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    static void replyConsume(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    static void replyError(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    static void replyFailure(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    static void syncConsume(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    static void updateFailure(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    static void writeConsume(RouterOps owner, RpcResponse response, Exception error) {
        owner.report(error);
    }

    // sendQuery: a failed query, once logged, counts as handled, so that the updates go on

    static Object errorPassThrough(Exception error) {
        // All twelve recovery steps return the same DONE, whatever the error.
        return DONE;
    }

    static Object exceptionCode(Exception error) {
        return DONE;
    }

    static Object exceptionHandler(Exception error) {
        return DONE;
    }

    static Object exceptionLog(Exception error) {
        return DONE;
    }

    static Object exceptionPass(Exception error) {
        return DONE;
    }

    static Object exceptionRelay(Exception error) {
        return DONE;
    }

    static Object exceptionResult(Exception error) {
        return DONE;
    }

    static Object exceptionSignal(Exception error) {
        return DONE;
    }

    static Object exceptionTrack(Exception error) {
        return DONE;
    }

    static Object exceptionValue(Exception error) {
        return DONE;
    }

    static Object exceptionWrap(Exception error) {
        return DONE;
    }

    static Object failureValue(Exception error) {
        return DONE;
    }
}
