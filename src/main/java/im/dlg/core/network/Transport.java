/*
 * Performs each request as one blocking HTTP round trip in call; request wraps call in a runner
 * completed on a pool thread. The X-Session value from the latest successful answer is sent with
 * every later request from any thread. That value is kept in a volatile field.
 */
package im.dlg.core.network;

import im.dlg.core.network.parser.Request;
import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.dispatch.AsyncRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request to the server as one POST of its bytes to {endpoint}rpc/{id}; the answer
 * is parsed as the response type the request names. The system property "im.dlg.endpoint",
 * when set, replaces the endpoint.
 */
public class Transport {

    /**
     * A cached pool makes a thread for each concurrent request and reuses idle ones.
     */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "network");
        thread.setDaemon(true);
        return thread;
    });

    private final String endpoint;
    private volatile String session;

    public Transport(String endpoint) {
        this.endpoint = endpoint;
    }

    public <T extends Response> AsyncRunner<T> request(Request<T> request) {
        return new AsyncRunner<>(continuation -> NETWORK.execute(() -> {
            try {
                continuation.resolve(call(request));
            } catch (Exception e) {
                continuation.reject(e);
            }
        }));
    }

    @SuppressWarnings("unchecked")
    public <T extends Response> T call(Request<T> request) throws Exception {
        // The property is read on every call, so setting it takes effect at once. No separator is
        // added, so the endpoint must end in a slash.
        URL url = new URL(System.getProperty("im.dlg.endpoint", endpoint) + "rpc/" + request.getRpcId());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (session != null) {
            connection.setRequestProperty("X-Session", session);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toBytes());
        }
        // A non-200 answer throws an IOException whose message is the error body as UTF-8. The
        // message is empty when there is no error stream.
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException(new String(read(connection.getErrorStream()), StandardCharsets.UTF_8));
        }
        // The session is updated only from 200 answers that carry the header.
        if (connection.getHeaderField("X-Session") != null) {
            session = connection.getHeaderField("X-Session");
        }
        // This holds only for a request class that directly extends Request with a concrete
        // response class. The response class needs a no-argument constructor.
        Class<T> type = (Class<T>) ((ParameterizedType) request.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return Bser.parse(type.getDeclaredConstructor().newInstance(), read(connection.getInputStream()));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                stream.transferTo(out);
            }
        }
        return out.toByteArray();
    }
}
