/*
 * Small working replacement for the app maker's server, which the launcher calls for its app list and
 * its registration, on the JDK's own HTTP server. The app's URLs stay as they are: useAsProxy points
 * this JVM's HTTP clients (HttpURLConnection, and so Glide) at it through the standard proxy settings.
 *
 * GET /More_Apps/more_app_json.php?dirpath=X lists the folder X under the root, one icon per app named
 * by its package, as {"Apps":[{"Link":package,"path":icon URL}]}; GET /More_Apps/X/icon serves an icon;
 * GET /GCM/gcm.php?regID=..&app_id=.. records the registration.
 */
package makerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MakerServer {
    private static final String APP_LIST = "/More_Apps/more_app_json.php";
    private final File root;
    private final HttpServer server;
    /** The query of each registration received, in order. */
    public final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());

    public MakerServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/More_Apps/", this::moreApps);
        server.createContext("/GCM/gcm.php", this::register);
        server.start();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void moreApps(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals(APP_LIST)) {
            File icon = new File(root, path.substring("/More_Apps/".length()));
            if (icon.isFile()) reply(exchange, 200, Files.readAllBytes(icon.toPath()));
            else reply(exchange, 404, new byte[0]);
            return;
        }
        String dir = exchange.getRequestURI().getQuery().replaceFirst("^dirpath=", "");
        String[] icons = new File(root, dir).list();
        if (icons == null) icons = new String[0];
        Arrays.sort(icons);
        StringBuilder json = new StringBuilder("{\"Apps\":[");
        for (int i = 0; i < icons.length; i++) {
            String link = icons[i].substring(0, icons[i].lastIndexOf('.'));
            json.append(i == 0 ? "" : ",").append("{\"Link\":\"").append(link)
                .append("\",\"path\":\"http://appmaker.example/More_Apps/").append(dir).append('/').append(icons[i]).append("\"}");
        }
        reply(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void register(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        registrations.add(query);
        System.out.println("registration: " + query);
        reply(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
