/*
 * Runs the group operations, from creating a group or channel to joining, leaving, inviting,
 * kicking, editing and invite links, as AsyncRunner chains. A chain starts from a value or a sent
 * request and goes through mapper steps built with this instance; the package-private methods
 * below take the typed step values, log them, and pass them on or finish with an empty
 * RpcResponse. Every request goes through send to a groups actor named after the host, which hands
 * each Request to the host and answers anything else with an empty RpcResponse. Joins, leaves,
 * invites, kicks and edits draw their rid from the shared Random.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ChatRecord;
import im.dlg.core.api.messages.GroupRecord;
import im.dlg.core.api.messages.KeyedRecord;
import im.dlg.core.api.messages.KeyedUpdate;
import im.dlg.core.api.messages.ModeUpdate;
import im.dlg.core.api.messages.TypedWrapper;
import im.dlg.core.entity.GroupType;
import im.dlg.core.entity.Peer;
import im.dlg.core.messages.CreateGroup;
import im.dlg.core.messages.CreateGroupTuple;
import im.dlg.core.messages.EditGroupAbout;
import im.dlg.core.messages.EditGroupShortName;
import im.dlg.core.messages.EditGroupTitle;
import im.dlg.core.messages.GetGroupInviteUrl;
import im.dlg.core.messages.InviteUser;
import im.dlg.core.messages.JoinGroup;
import im.dlg.core.messages.KickUser;
import im.dlg.core.messages.LeaveGroup;
import im.dlg.core.messages.LoadGroup;
import im.dlg.core.messages.RevokeInviteUrl;
import im.dlg.core.modules.ActorHost;
import im.dlg.core.network.parser.Request;
import im.dlg.core.network.parser.Response;
import im.dlg.runtime.Logger;
import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorProxy;
import im.dlg.runtime.actors.ActorSystem;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.function.Envelope;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The group operations, each a chain of this package's steps. Their requests go out through the
 * groups actor, which also takes the group updates that RequestRouter hands on, in one order. A
 * change carries a random id (rid) the server applies once.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Bridges {

    private static final String TAG = "Bridges";

    // Gives the caller's own uid and, inside the actor, sends each Request.
    private final ActorHost host;
    private final ActorProxy groups;
    // Shared by all operations; calling an operation again draws a new rid rather than reusing the
    // old one.
    private final Random random = new Random();

    public Bridges(ActorHost host) {
        this.host = host;
        // The identity hash of host puts each host's actor at its own path, groups/ followed by
        // that number.
        groups = new ActorProxy(ActorSystem.instance().actorOf("groups/" + System.identityHashCode(host),
                ActorSupplier.create(host)));
        // The host is handed the same proxy, so it and this class use one actor.
        host.setDispatcher(groups);
    }

    /**
     * The groups actor: it sends each request it is given, and answers a group update at once, as
     * the update types carry nothing to apply.
     */
    static Actor createActor(ActorHost host) {
        // Each call builds a fresh actor bound to the given host; no state is kept between
        // messages.
        return new Actor() {
            @Override
            protected Object onReceive(Object message) {
                return message instanceof Request ? host.request((Request) message) : new RpcResponse();
            }
        };
    }

    private <T extends Response> AsyncRunner<T> send(Request<T> request) {
        // Typed entry for every request below; ask returns an AsyncRunner for the actor's answer,
        // typed by the Request's response type.
        return groups.ask(request);
    }

    /**
     * A group of the creator and the members, with its title and about; a short name is set once
     * it exists. The result is its id.
     */
    public AsyncRunner<Integer> createGroup(String title, String about, String shortName, int[] members) {
        // With myUid 1 the creator array is {1}; the create request goes without a short name, and
        // setCreatedShortName only starts its edit and returns, so the id does not hang on the
        // short name.
        return AsyncRunner.success(members)
                .map(MembersToAddMapper.create(this, new int[]{host.myUid()}))
                .flatMap(SendCreateGroupMapper.create(this, title, about))
                .map(GroupCreatedMapper.create(this))
                .map(CreatedIdUnwrapper.get())
                .then(SetCreatedShortNameConsumer.create(this, shortName));
    }

    /**
     * A channel: its short name goes with the create request, an about is set once it exists.
     */
    public AsyncRunner<Integer> createChannel(String title, String about, String shortName, int[] members) {
        // Same path as createGroup with the two optional texts swapped: the short name goes in
        // CreateGroup and the about is edited in afterwards by setCreatedAbout.
        return AsyncRunner.success(members)
                .map(ChannelMembersToAddMapper.create(this, new int[]{host.myUid()}))
                .flatMap(SendCreateChannelMapper.create(this, title, shortName))
                .map(ChannelCreatedMapper.create(this))
                .map(ChannelCreatedIdUnwrapper.get())
                .then(SetCreatedAboutConsumer.create(this, about));
    }

    /**
     * The group is looked up by id, then its peer is joined.
     */
    public AsyncRunner<RpcResponse> joinGroup(int gid) {
        // Two requests in order: LoadGroup to get the record, then JoinGroup for the peer built
        // from it, with a rid drawn in join.
        return send(new LoadGroup(gid))
                .map(GroupRecordUnwrapper.get())
                .flatMap(JoinMapper.create(this))
                .map(JoinedMapper.create(this))
                .map(ChatRecordUnwrapper.get())
                .map(JoinDoneMapper.create(this));
    }

    public AsyncRunner<RpcResponse> leaveGroup(int gid) {
        // The rid is drawn as the chain is built; the server's answer is reduced to its date,
        // which membershipChanged logs before answering with an empty RpcResponse.
        return AsyncRunner.success(Peer.group(gid))
                .flatMap(SendLeaveMapper.create(this, random.nextLong()))
                .map(LeaveDateUnwrapper.get())
                .map(MembershipChangedMapper.create(gid));
    }

    public AsyncRunner<RpcResponse> inviteMember(int gid, int uid) {
        // One rid serves both the request and the log steps, so the logged rid is the one sent.
        long rid = random.nextLong();
        return send(new InviteUser(gid, rid, uid))
                .map(InvitedMapper.create(this, gid, rid, uid))
                .map(WithMemberMapper.create(this, gid, uid))
                .map(InviteDoneMapper.create(this, gid, rid, uid));
    }

    public AsyncRunner<RpcResponse> kickMember(int gid, int uid) {
        long rid = random.nextLong();
        // The answer is paired with uid so removed can log it; removed gives back only the answer,
        // for the date step.
        return send(new KickUser(gid, rid, uid))
                .map(answer -> new Envelope<>(answer, uid))
                .map(RemovedMapper.create(this, gid, rid, uid))
                .map(KickDateUnwrapper.get())
                .map(MembershipChangedMapper.create(gid));
    }

    public AsyncRunner<RpcResponse> editGroupTitle(int gid, String title) {
        // The rid is not kept here, so the title steps log without it.
        return AsyncRunner.success(Peer.group(gid))
                .flatMap(SendEditTitleMapper.create(this, random.nextLong(), title))
                .map(TitleEditedMapper.create(this, gid, title))
                .map(TitleDoneMapper.create(this, gid));
    }

    public AsyncRunner<String> requestInviteLink(int gid) {
        // The link is the value inside the server's typed reply.
        return AsyncRunner.success(Peer.group(gid))
                .flatMap(SendGetInviteUrlMapper.create(this))
                .map(TypedValueUnwrapper.get());
    }

    /**
     * A new invite link in place of the old one, which no longer joins.
     */
    public AsyncRunner<String> revokeInviteLink(int gid) {
        // Sent straight through send, with no peer step; the new link is the reply's wrapped
        // value.
        return send(new RevokeInviteUrl(gid)).map(TypedWrapper::getValue);
    }

    public AsyncRunner<RpcResponse> editGroupAbout(int gid, String about) {
        // The rid is kept so aboutEdited can log the one sent.
        long rid = random.nextLong();
        return AsyncRunner.success(Peer.group(gid))
                .flatMap(SendEditAboutMapper.create(this, rid, about))
                .map(AboutEditedMapper.create(this, gid, rid, about))
                .map(AboutDoneMapper.create(this, gid, about));
    }

    public AsyncRunner<RpcResponse> editGroupShortName(int gid, String shortName) {
        return AsyncRunner.success(Peer.group(gid)).flatMap(EditShortNameMapper.create(this, shortName));
    }

    // Creating

    /**
     * The members to add: the ones asked for less the creator and repeats.
     */
    Object membersToAdd(int[] creator, int[] members) {
        // Example: creator {1}, members {5, 7, 5, 1} → distinct {5, 7, 1} → without 1 → [5, 7],
        // first-seen order kept; empty members give an empty list. The result is a List of Integer
        // typed as Object.
        return IntStream.of(members).distinct().filter(uid -> IntStream.of(creator).noneMatch(c -> c == uid))
                .boxed().collect(Collectors.toList());
    }

    Object channelMembersToAdd(int[] creator, int[] members) {
        // Channels use the same member rule as groups.
        return membersToAdd(creator, members);
    }

    Object sendCreateGroup(String title, String about, List members) {
        // A group sends its about and no short name.
        return send(new CreateGroup(GroupType.GROUP, title, about, null, members));
    }

    Object sendCreateChannel(String title, String shortName, List members) {
        // A channel sends its short name and no about.
        return send(new CreateGroup(GroupType.CHANNEL, title, null, shortName, members));
    }

    Object groupCreated(CreateGroupTuple tuple) {
        // Logs and returns the tuple unchanged, so the next step can read its info id.
        Logger.debug(TAG, "group " + tuple.getInfo() + " created, members " + tuple.getUsers().size());
        return tuple;
    }

    Object channelCreated(CreateGroupTuple tuple) {
        Logger.debug(TAG, "channel " + tuple.getInfo() + " created, members " + tuple.getUsers().size());
        return tuple;
    }

    static Object createdId(CreateGroupTuple tuple) {
        // Reads the new group's id from the tuple's info, boxed as Integer.
        return tuple.getInfo().getId();
    }

    static Object channelCreatedId(CreateGroupTuple tuple) {
        return createdId(tuple);
    }

    /**
     * The new group's short name, set as an edit of its own; a failure leaves the group as made.
     */
    void setCreatedShortName(String shortName, Integer gid) {
        // A null shortName sends nothing. The edit runs on its own chain, so its failure is logged
        // here and reaches no caller.
        if (shortName != null) {
            editGroupShortName(gid, shortName).failure(e -> Logger.error(TAG, (Exception) e));
        }
    }

    /**
     * The new channel's about, set as an edit of its own; a failure leaves the channel as made.
     */
    void setCreatedAbout(String about, Integer gid) {
        // Same rule for the about: null sends nothing, and an edit failure is only logged.
        if (about != null) {
            editGroupAbout(gid, about).failure(e -> Logger.error(TAG, (Exception) e));
        }
    }

    // Editing

    Object editShortName(String shortName, Peer peer) {
        // Builds the send step with a fresh rid and applies it to the peer at once, then adds the
        // log step; the cast assumes that step returns an AsyncRunner.
        return ((AsyncRunner) SendEditShortNameMapper.create(this, random.nextLong(), shortName).apply(peer))
                .map(ShortNameEditedMapper.create(this, peer.getPeerId(), shortName));
    }

    Object sendEditShortName(long rid, String shortName, Peer peer) {
        // The peer's id is used as the group id.
        return send(new EditGroupShortName(peer.getPeerId(), rid, shortName));
    }

    Object shortNameEdited(int gid, String shortName, KeyedRecord record) {
        Logger.debug(TAG, "group " + gid + " short name " + shortName + ": " + record);
        // The server's record is only logged; the result is an empty RpcResponse.
        return new RpcResponse();
    }

    Object sendEditAbout(long rid, String about, Peer peer) {
        return send(new EditGroupAbout(peer.getPeerId(), rid, about));
    }

    Object aboutEdited(int gid, long rid, String about, KeyedUpdate update) {
        Logger.debug(TAG, "group " + gid + " about set (" + rid + "): " + update);
        // Passes the update on unchanged to aboutDone, which drops it.
        return update;
    }

    Object aboutDone(int gid, String about, KeyedUpdate update) {
        return new RpcResponse();
    }

    Object sendEditTitle(long rid, String title, Peer peer) {
        return send(new EditGroupTitle(peer.getPeerId(), rid, title));
    }

    // Logs and passes the update on; titleDone then drops it for an empty RpcResponse.
    Object titleEdited(int gid, String title, ModeUpdate update) {
        Logger.debug(TAG, "group " + gid + " titled " + title + ": " + update);
        return update;
    }

    Object titleDone(int gid, ModeUpdate update) {
        return new RpcResponse();
    }

    Object sendGetInviteUrl(Peer peer) {
        return send(new GetGroupInviteUrl(peer.getPeerId()));
    }

    // Membership

    static Object groupPeer(GroupRecord record) {
        // Turns a loaded group record into the peer that join uses.
        return Peer.group(record.getGroup().getId());
    }

    Object join(Peer peer) {
        // The rid is drawn once here and handed to JoinTask with the peer; the returned
        // AsyncRunner settles when that task's continuation does.
        return new AsyncRunner<>(JoinTask.create(this, peer, random.nextLong()));
    }

    void sendJoin(Peer peer, long rid, Continuation continuation) {
        // Connects the JoinGroup outcome to the continuation: a reply resolves it and a failure
        // rejects it.
        send(new JoinGroup(peer.getPeerId(), rid)).then(continuation::resolve).failure(continuation::reject);
    }

    Object joined(ChatRecord record) {
        Logger.debug(TAG, "joined " + record);
        return record;
    }

    static Object chatPeer(ChatRecord record) {
        // Copies the type and id of the record's wire peer into a client Peer, as PeerConverter
        // does.
        return new Peer(record.getPeer().getType(), record.getPeer().getId());
    }

    Object joinDone(Peer peer) {
        return new RpcResponse();
    }

    Object sendLeave(long rid, Peer peer) {
        return send(new LeaveGroup(peer.getPeerId(), rid));
    }

    /**
     * A membership change done at the date the server gives.
     */
    static Object membershipChanged(int gid, Long date) {
        // A missing date prints as null; the result carries nothing.
        Logger.debug(TAG, "group " + gid + " changed at " + date);
        return new RpcResponse();
    }

    Object invited(int gid, long rid, int uid, ModeUpdate update) {
        Logger.debug(TAG, "group " + gid + ": " + uid + " invited (" + rid + ")");
        return update;
    }

    Object withMember(int gid, int uid, ModeUpdate update) {
        Logger.debug(TAG, "group " + gid + " with " + uid + ": " + update);
        // Pairs the update with uid for inviteDone, which ignores both.
        return new Envelope<>(update, uid);
    }

    Object inviteDone(int gid, long rid, int uid, Envelope answer) {
        return new RpcResponse();
    }

    Object removed(int gid, long rid, int uid, Envelope answer) {
        Logger.debug(TAG, "group " + gid + ": " + uid + " removed (" + rid + ")");
        // Drops the uid and returns the server's answer from the pair.
        return answer.first;
    }
}
