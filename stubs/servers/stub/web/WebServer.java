// Stand-in for the web hosts the app names in code, on 127.0.0.1:443: the site's push-token
// registration (https://m.welsarex.go.kr/mo/push/pushService.do) and the app market's listing page
// (UrlInfo.MARKET_APP_URL, https://play.google.com/store/apps/details?id=...).
package stub.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebServer implements AutoCloseable {

    public static final int PORT = 443;

    /** Registered push tokens: deviceId to deviceType. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Market listings: package to published version ("" for a listing without a version). */
    private final Map<String, String> listings = new ConcurrentHashMap<>();
    private final HttpsServer server;

    public WebServer() throws IOException {
        server = StubHttps.create(PORT);
        server.createContext("/mo/push/pushService.do", this::pushService);
        server.createContext("/store/apps/details", this::marketPage);
        server.start();
    }

    /** Lists an app on the market with the given version. */
    public void publish(String packageName, String version) {
        listings.put(packageName, version);
    }

    public Map<String, String> devices() {
        return devices;
    }

    private void pushService(HttpExchange ex) throws IOException {
        Map<String, String> q = StubHttps.query(ex);
        String deviceId = q.getOrDefault("deviceId", "");
        String deviceType = q.getOrDefault("deviceType", "");
        String cd;
        String msg;
        if (deviceId.isEmpty() || deviceId.equals("null") || deviceType.isEmpty()) {
            cd = "9999";
            msg = "deviceId and deviceType are required";
        } else if (devices.put(deviceId, deviceType) == null) {
            cd = "0000";
            msg = "registered";
        } else {
            cd = "0001";
            msg = "already registered";
        }
        StubHttps.send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>"
                + "<deviceId>" + deviceId + "</deviceId><deviceType>" + deviceType + "</deviceType>"
                + "<resultCd>" + cd + "</resultCd><resultMsg>" + msg + "</resultMsg>"
                + "<usedYn>" + (cd.equals("9999") ? "N" : "Y") + "</usedYn></result>\n");
    }

    private void marketPage(HttpExchange ex) throws IOException {
        String pkg = StubHttps.query(ex).get("id");
        String version = pkg == null ? null : listings.get(pkg);
        if (version == null) {
            StubHttps.send(ex, 404, "text/html", "<html><body>Not found: " + pkg + "</body></html>\n");
            return;
        }
        StringBuilder page = new StringBuilder("<html><head><title>").append(pkg).append("</title></head><body>\n")
                .append("<h1>").append(pkg).append("</h1>\n");
        if (!version.isEmpty()) {
            page.append("<div itemprop=\"softwareVersion\"> ").append(version).append(" </div>\n");
        }
        page.append("<div itemprop=\"description\">Listing of ").append(pkg)
                .append(" on the stand-in market. Install it from this page to get the latest release.</div>\n")
                .append("</body></html>\n");
        StubHttps.send(ex, 200, "text/html", page.toString());
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
