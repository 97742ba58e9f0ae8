// Stand-in for the game's servers: the remote config (/config/app_config.json), the house
// ads list and its images (/houseads/...) and the rating server (/rating/set.php).
// One small HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy
// (http.proxyHost/http.proxyPort), so the URLs in the code stay as written. It serves the
// files of the folder it is given by path, and records what set.php receives, per uuid.
package org.cocos2dx.cpp;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServers {
    public final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, JSONObject> ratings = new ConcurrentHashMap<>();
    private final HttpServer m_server;

    public GameServers(File root) throws IOException {
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        m_server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            int status = 200;
            byte[] body;
            File file = new File(root, path);
            if (path.equals("/rating/set.php")) {
                try {
                    JSONObject user = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    ratings.put(user.getString("uuid"), user);
                    body = "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    status = 400;
                    body = e.getMessage().getBytes(StandardCharsets.UTF_8);
                }
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        m_server.start();
    }

    public int port() {
        return m_server.getAddress().getPort();
    }

    public void stop() {
        m_server.stop(0);
    }
}
