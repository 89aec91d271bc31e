// Stand-in for the PostTalk REST server (https://posttalk.welsarex.go.kr:24933, hard-coded in
// posttalk/Req* and MainActivity.loadMsgDetailPage), on 127.0.0.1:24933. It keeps devices,
// refusals, messages and receipts:
//   POST /kpic/{ctx}/ws/android/register/{regId}/{version}   201 new, 200 known
//   PUT  /kpic/{ctx}/ws/android/change/{old}/{new}/{version} 200, 404 old unknown, 409 new taken
//   GET  /kpic/{ctx}/ws/android/confirm/{regId}              200, 403 refused, 404 unknown
//   PUT  /kpic/{ctx}/ws/android/receive/{regId}/{msgId}      200, 404 device or message unknown
//   GET  /kpic/{ctx}/mweb/view.html?deviceType&deviceId&messageId  the message page
package stub.posttalk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.web.StubHttps;

public class PostTalkServer implements AutoCloseable {

    public static final int PORT = 24933;

    /** Registered devices: regId to app version. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Devices whose user refused PostTalk messages. */
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    /** Messages: ctx + "/" + msgId to body. */
    private final Map<String, String> messages = new ConcurrentHashMap<>();
    /** Receipts, each ctx/regId/msgId. */
    private final List<String> receipts = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    public PostTalkServer() throws IOException {
        server = StubHttps.create(PORT);
        server.createContext("/kpic/", this::handle);
        server.start();
    }

    /** A message the service sends to devices, kept for its receipt and its page. */
    public void message(String ctx, String msgId, String body) {
        messages.put(ctx + "/" + msgId, body);
    }

    /** The user of regId refuses PostTalk messages. */
    public void refuse(String regId) {
        refused.add(regId);
    }

    public Map<String, String> devices() {
        return devices;
    }

    public List<String> receipts() {
        return receipts;
    }

    private void handle(HttpExchange ex) throws IOException {
        // /kpic/{ctx}/ws/android/{op}/... or /kpic/{ctx}/mweb/view.html
        String[] p = ex.getRequestURI().getPath().split("/");
        String method = ex.getRequestMethod();
        if (p.length == 5 && p[3].equals("mweb") && p[4].equals("view.html") && method.equals("GET")) {
            view(ex, p[2]);
            return;
        }
        if (p.length < 7 || !p[3].equals("ws") || !p[4].equals("android")) {
            StubHttps.send(ex, 404, "text/plain", "");
            return;
        }
        String ctx = p[2];
        String op = p[5];
        int status;
        if (op.equals("register") && method.equals("POST") && p.length == 8) {
            status = devices.put(p[6], p[7]) == null ? 201 : 200;
        } else if (op.equals("change") && method.equals("PUT") && p.length == 9) {
            status = change(p[6], p[7], p[8]);
        } else if (op.equals("confirm") && method.equals("GET") && p.length == 7) {
            status = !devices.containsKey(p[6]) ? 404 : refused.contains(p[6]) ? 403 : 200;
        } else if (op.equals("receive") && method.equals("PUT") && p.length == 8) {
            if (!devices.containsKey(p[6]) || !messages.containsKey(ctx + "/" + p[7])) {
                status = 404;
            } else {
                receipts.add(ctx + "/" + p[6] + "/" + p[7]);
                status = 200;
            }
        } else {
            status = 400;
        }
        StubHttps.send(ex, status, "text/plain", "");
    }

    private synchronized int change(String oldId, String newId, String version) {
        if (!devices.containsKey(oldId)) {
            return 404;
        }
        if (!oldId.equals(newId) && devices.containsKey(newId)) {
            return 409;
        }
        devices.remove(oldId);
        devices.put(newId, version);
        if (refused.remove(oldId)) {
            refused.add(newId);
        }
        return 200;
    }

    private void view(HttpExchange ex, String ctx) throws IOException {
        Map<String, String> q = StubHttps.query(ex);
        String body = messages.get(ctx + "/" + q.get("messageId"));
        if (body == null || !devices.containsKey(q.getOrDefault("deviceId", ""))) {
            StubHttps.send(ex, 404, "text/html", "<html><body>No such message</body></html>\n");
            return;
        }
        StubHttps.send(ex, 200, "text/html", "<html><head><title>PostTalk</title></head><body>\n<div class=\"msg\">"
                + body + "</div>\n</body></html>\n");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
