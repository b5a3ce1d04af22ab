/*
 * Stand-in for the app's backend (the real server can't be had): HTTP web services
 * (web.*.ws), the /wsock socket services and pushes, and the uploaded files under /content.
 * Written from the client code and survey/PROTOCOL.md. Standalone: see README; tests: start().
 */
package backend;

import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.http.UploadedFile;
import io.javalin.websocket.WsContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Backend {
    public static final int HTTP_PORT = 8080, CONTENT_PORT = 80;
    private static Backend running;

    public final State state = new State();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<WsContext, Integer> sessions = new ConcurrentHashMap<>();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-timer");
        t.setDaemon(true);
        return t;
    });
    /** Seconds between billing ticks of a call. */
    public volatile int billingSeconds = 60;
    private final Services services = new Services(this);
    private Javalin http, content;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend: http and /wsock on " + HTTP_PORT + ", /content on " + CONTENT_PORT);
        Thread.currentThread().join();
    }

    /** Starts the one server of this JVM, or returns the running one. */
    public static synchronized Backend start() {
        if (running == null) {
            Backend backend = new Backend();
            backend.http = Javalin.create(c -> c.showJavalinBanner = false);
            for (String name : HttpApi.NAMES) {
                backend.http.get("/" + name, ctx -> backend.web(name, ctx));
                backend.http.post("/" + name, ctx -> backend.web(name, ctx));
            }
            backend.http.get("/content/<path>", backend::serveFile);
            backend.http.ws("/wsock", ws -> {
                ws.onConnect(ctx -> ctx.session.setIdleTimeout(java.time.Duration.ofHours(1)));
                ws.onMessage(ctx -> backend.services.onFrame(ctx, ctx.message()));
                ws.onClose(ctx -> backend.sessions.remove(ctx));
                ws.onError(ctx -> backend.sessions.remove(ctx));
            });
            backend.http.start("127.0.0.1", HTTP_PORT);
            try {
                backend.content = Javalin.create(c -> c.showJavalinBanner = false).get("/content/<path>", backend::serveFile)
                        .start("127.0.0.1", CONTENT_PORT);
            } catch (Exception e) {
                // port 80 needs privileges; images are also served under 8080/content
                System.err.println("backend: /content not served on port " + CONTENT_PORT + ": " + e);
            }
            backend.timer.scheduleWithFixedDelay(backend.services::tick, 1, 1, TimeUnit.SECONDS);
            running = backend;
        }
        return running;
    }

    private void web(String name, Context ctx) throws Exception {
        Map<String, String> params = new HashMap<>();
        String query = ctx.queryString();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        if (ctx.isMultipartFormData()) {
            for (UploadedFile file : ctx.uploadedFiles()) {
                params.put("__file", store(file.filename(), read(file.content())));
            }
        } else if ("POST".equals(ctx.method().name())) {
            ctx.formParamMap().forEach((k, v) -> params.put(k, v.get(0)));
        }
        JSONObject reply;
        synchronized (state) {
            reply = HttpApi.handle(this, name, params);
        }
        ctx.contentType("application/json; charset=utf-8").result(reply.toString());
    }

    String store(String name, byte[] data) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String path = "/upload/" + UUID.randomUUID() + ext;
        files.put(path, data);
        return path;
    }

    /** Serves a placeholder image of stubs/server (such as profile/man.png) under path, read from disk once. */
    void placeholder(String path, String file) throws IOException {
        if (!files.containsKey(path)) {
            files.put(path, Files.readAllBytes(Path.of("stubs/server/" + file)));
        }
    }

    private void serveFile(Context ctx) {
        byte[] data = files.get("/" + ctx.pathParam("path"));
        if (data == null) {
            ctx.status(404);
        } else {
            ctx.result(data);
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Sends a frame to every socket logged in as userKey. */
    void send(int userKey, String frame) {
        sessions.forEach((ctx, key) -> {
            if (key == userKey) {
                try {
                    ctx.send(frame);
                } catch (Exception e) {
                    sessions.remove(ctx);
                }
            }
        });
    }

    /** A server push: {"service":"msg","param":{"msg_type":type,"json":json}}. */
    void push(int userKey, String type, JSONObject json) throws Exception {
        send(userKey, new JSONObject().put("service", "msg").put("param",
                new JSONObject().put("msg_type", type).put("json", json)).toString());
    }

    /** Closes every socket, as a dropped connection would. */
    /** Whether the member is signed in on a socket. */
    public boolean online(int userKey) {
        return sessions.containsValue(userKey);
    }

    public void dropSockets() {
        for (WsContext ctx : sessions.keySet()) {
            ctx.closeSession();
        }
    }

    static JSONArray array(Iterable<JSONObject> rows) {
        JSONArray a = new JSONArray();
        rows.forEach(a::put);
        return a;
    }
}
