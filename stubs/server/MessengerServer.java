// Stand-in for the messenger server: a small HTTP server on loopback that speaks the client's own
// request and response classes and keeps its users, sessions and updates in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import im.dlg.core.api.Config;
import im.dlg.core.api.DialogEntryType;
import im.dlg.core.api.DialogGroup;
import im.dlg.core.api.Peer;
import im.dlg.core.api.User;
import im.dlg.core.api.updates.TypingUpdate;
import im.dlg.core.entity.PeerType;
import im.dlg.core.entity.FileLocation;
import im.dlg.core.messages.DifferenceResponse;
import im.dlg.core.messages.GetDifference;
import im.dlg.core.messages.PhoneAuthResponse;
import im.dlg.core.messages.StartPhoneAuth;
import im.dlg.core.messages.Typing;
import im.dlg.core.messages.ValidateCode;
import im.dlg.core.messages.ValidatePassword;
import im.dlg.core.messages.VoidResponse;
import im.dlg.core.modules.Sequence;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserWriter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class MessengerServer {

    /**
     * Answers one request of a signed-in user (uid 0 when none) with the response's bytes.
     */
    public interface Handler {
        BserObject handle(int uid, byte[] body) throws Exception;
    }

    /**
     * A refusal: the client gets it as an error with this text.
     */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    final Map<Integer, Handler> handlers = new HashMap<>();
    final Map<Integer, User> users = new HashMap<>();
    final Map<String, Integer> phones = new HashMap<>();
    private final Map<String, String[]> transactions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    // The sign-ins whose code was taken and that wait for the user's password.
    private final Map<String, Integer> awaitingPassword = new HashMap<>();
    private final Map<Integer, List<Update>> updates = new HashMap<>();
    final Map<Integer, Long> seen = new HashMap<>();
    final DialogsService dialogs;
    final GroupsService groups;
    private final FilesService files;
    private final Random random = new Random();
    private HttpServer http;
    public final UsersService usersService = new UsersService(this);
    final ContactsService contacts = new ContactsService(this);

    public MessengerServer() {
        on(3100, (uid, body) -> {
            String phone = StartPhoneAuth.parse(body).getPhone();
            if (!phone.matches(".*\\d.*")) {
                throw new Refused("PHONE_NUMBER_INVALID");
            }
            synchronized (this) {
                // A phone keeps the code it was sent until the code is used.
                for (Map.Entry<String, String[]> waiting : transactions.entrySet()) {
                    if (waiting.getValue()[0].equals(phone)) {
                        return new PhoneAuthResponse(waiting.getKey());
                    }
                }
                String hash = UUID.randomUUID().toString();
                String code = String.format("%05d", random.nextInt(100000));
                transactions.put(hash, new String[]{phone, code});
                codes.put(phone, code);
                return new PhoneAuthResponse(hash);
            }
        });
        on(3102, (uid, body) -> difference(uid, GetDifference.parse(body).getSeq()));
        on(3800, (uid, body) -> typing(uid, Typing.parse(body).getPeer()));
        dialogs = new DialogsService(this);
        groups = new GroupsService(this);
        files = new FilesService(this);
        new CallsService(this);
    }

    public void on(int rpcId, Handler handler) {
        handlers.put(rpcId, handler);
    }

    public synchronized MessengerServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.createContext("/rpc/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * The last sign-in code the server sent to the phone, as the phone's owner would read it.
     */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public synchronized int addUser(String phone, String name, String nick, boolean bot) {
        int uid = users.size() + 1;
        users.put(uid, new User(uid, random.nextLong(), name, nick, bot));
        if (phone != null) {
            phones.put(phone, uid);
        }
        return uid;
    }

    /**
     * A user with a picture: the file's bytes are kept as a file, which the user's records give as
     * the avatar.
     */
    public synchronized int addUser(String phone, String name, String nick, boolean bot, File picture)
            throws IOException {
        int uid = addUser(phone, name, nick, bot);
        FileLocation avatar = files.store(Files.readAllBytes(picture.toPath()));
        users.put(uid, new User(uid, users.get(uid).getAccessHash(), name, nick, bot, avatar));
        return uid;
    }

    /**
     * The password the user is asked for at sign-in, after the code.
     */
    public synchronized void setPassword(String phone, String password) {
        passwords.put(phones.get(phone), password);
    }

    /**
     * Queues an update for the user; a waiting GetDifference gets it at once.
     */
    public synchronized void push(int uid, Update update) {
        updates.computeIfAbsent(uid, u -> new ArrayList<>()).add(update);
        notifyAll();
    }

    /**
     * The number of the user's updates so far: the seq the user's changes answer with.
     */
    synchronized int seq(int uid) {
        return updates.computeIfAbsent(uid, u -> new ArrayList<>()).size();
    }

    private synchronized BserObject difference(int uid, int seq) throws Exception {
        List<Update> queue = updates.computeIfAbsent(uid, u -> new ArrayList<>());
        long end = System.currentTimeMillis() + 20000;
        while (queue.size() <= seq && System.currentTimeMillis() < end) {
            wait(end - System.currentTimeMillis());
        }
        List<Integer> types = new ArrayList<>();
        List<byte[]> bodies = new ArrayList<>();
        for (Update update : queue.subList(seq, queue.size())) {
            types.add(Sequence.TYPES.indexOf(update.getClass()));
            bodies.add(update.toBytes());
        }
        return new DifferenceResponse(queue.size(), types, bodies);
    }

    /**
     * The other side of a private chat, or the group's other members, learn that the user types.
     */
    private BserObject typing(int uid, Peer peer) throws Exception {
        if (peer.getType() == PeerType.PRIVATE) {
            push(peer.getId(), new TypingUpdate(new Peer(PeerType.PRIVATE, uid), uid));
        } else {
            for (int member : groups.members(uid, peer.getId())) {
                if (member != uid) {
                    push(member, new TypingUpdate(peer, uid));
                }
            }
        }
        return new VoidResponse();
    }

    private synchronized BserObject validateCode(HttpExchange exchange, byte[] body) throws Exception {
        ValidateCode request = ValidateCode.parse(body);
        String[] transaction = transactions.get(request.getTransactionHash());
        if (transaction == null || !transaction[1].equals(request.getCode())) {
            throw new Refused("PHONE_CODE_INVALID");
        }
        transactions.remove(request.getTransactionHash());
        Integer uid = phones.get(transaction[0]);
        if (uid == null) {
            uid = addUser(transaction[0], transaction[0], null, false);
        }
        if (passwords.containsKey(uid)) {
            awaitingPassword.put(request.getTransactionHash(), uid);
            throw new Refused("PASSWORD_NEEDED");
        }
        return signIn(exchange, uid);
    }

    private synchronized BserObject validatePassword(HttpExchange exchange, byte[] body) throws Exception {
        ValidatePassword request = ValidatePassword.parse(body);
        Integer uid = awaitingPassword.get(request.getTransactionHash());
        if (uid == null || !passwords.get(uid).equals(request.getPassword())) {
            throw new Refused("PASSWORD_INVALID");
        }
        awaitingPassword.remove(request.getTransactionHash());
        return signIn(exchange, uid);
    }

    private BserObject signIn(HttpExchange exchange, int uid) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, uid);
        exchange.getResponseHeaders().add("X-Session", session);
        User user = users.get(uid);
        Config config = new Config(dialogsOf(uid));
        // AuthResponse has no constructor: its fields are written as the wire has them.
        return response(writer -> {
            writer.write(2, user);
            writer.write(3, config);
        });
    }

    /**
     * The user's private dialogs, as the sign-in's config carries them, then the user's groups and
     * those to discover.
     */
    DialogGroup dialogsOf(int uid) {
        DialogGroup group = dialogs.group(uid, false);
        group.getEntries().removeIf(entry -> entry.getType() == DialogEntryType.GROUP);
        group.getEntries().addAll(groups.entries(uid));
        return group;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            int id = Integer.parseInt(exchange.getRequestURI().getPath().substring("/rpc/".length()));
            int uid;
            synchronized (this) {
                String session = exchange.getRequestHeaders().getFirst("X-Session");
                uid = session != null && sessions.containsKey(session) ? sessions.get(session) : 0;
                seen.put(uid, System.currentTimeMillis());
            }
            BserObject response;
            if (id == 189) {
                response = validateCode(exchange, body);
            } else if (id == 207) {
                response = validatePassword(exchange, body);
            } else if (handlers.containsKey(id)) {
                if (uid == 0 && id != 3100) {
                    throw new Refused("AUTH_REQUIRED");
                }
                response = handlers.get(id).handle(uid, body);
            } else {
                throw new Refused("METHOD_NOT_SUPPORTED " + id);
            }
            answer = response.toBytes();
        } catch (Refused e) {
            status = 400;
            answer = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    interface Fields {
        void write(BserWriter writer) throws IOException;
    }

    /**
     * A response written field by field, for the response classes the client can only parse.
     */
    static BserObject response(Fields fields) {
        return new BserObject() {
            @Override
            public void parse(im.dlg.runtime.bser.BserValues values) {
            }

            @Override
            public void serialize(BserWriter writer) throws IOException {
                fields.write(writer);
            }
        };
    }
}
