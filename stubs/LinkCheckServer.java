/*
 * Stand-in for the app's link-check server, the back end of UserGrowApiInterface.checkAppScan,
 * which can't be had here. GET /v2/app/scan/check?appId=ID&url=LINK answers {"status":1} when the
 * link's host is one of the hosts that the server is started with (the app's own) and {"status":0}
 * otherwise; a request without an app id or a link gets 400.
 * Run: java stubs/LinkCheckServer.java PORT HOST... (port 0 takes a free one). It listens on
 * 127.0.0.1, prints its base URL, then a line for each check.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LinkCheckServer {
    public static void main(String[] args) throws Exception {
        Set<String> hosts = new HashSet<>(Arrays.asList(args).subList(1, args.length));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/v2/app/scan/check", exchange -> {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            String appId = query.get("appId"), link = query.get("url");
            String body = "{}";
            int code = 400;
            if (appId != null && !appId.isEmpty() && link != null) {
                String host = null;
                try {
                    host = new URI(link).getHost();
                } catch (URISyntaxException e) {
                    // not a link: not the app's own
                }
                int status = host != null && hosts.contains(host.toLowerCase()) ? 1 : 0;
                body = "{\"status\":" + status + "}";
                code = 200;
                System.out.println("checkAppScan v2 " + appId + " " + link + " -> " + status);
                System.out.flush();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.flush();
    }
}
