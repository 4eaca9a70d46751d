/*
 * The backend stand-in (the app's server cannot be had): a small HTTP server on 127.0.0.1 that
 * answers the app's REST calls. Each call is a POST to /<methodName> with the JSON array of its
 * arguments; the answer is the RestResult JSON. The endpoints are grouped by area in classes that
 * register here; they read their records from the data folder and keep what calls create in memory,
 * so a new server starts from the data files again.
 * Run alone: java -cp target/test-classes server.BackendServer <port> [data folder]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    /** One REST method: answers the call's arguments. */
    interface Endpoint {
        Reply call(Args args);
    }

    private final File dataDir;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final AccountEndpoints accounts;

    private BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        // the areas, each registering its endpoints
        new CityEndpoints(this);
        new ImEndpoints(this);
        new KeyEndpoints(this);
        new TourOrderEndpoints(this, new PayEndpoints(this));
        new AppEndpoints(this);
        accounts = new AccountEndpoints(this);
        new HomeEndpoints(this, accounts);
        new ScenicEndpoints(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        new DownloadFiles(http, dataDir, "download");
        new DownloadFiles(http, dataDir, "pic");
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, new File("stubs/server/data"));
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    /** The SMS code the account endpoints last sent to a number, as a phone would receive it. */
    public String smsCode(String regphone) {
        return accounts.smsCode(regphone);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, dataDir);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ with data from " + dataDir);
    }

    void on(String methodName, Endpoint endpoint) {
        endpoints.put(methodName, endpoint);
    }

    /** The JSON of a file in the data folder. */
    Object data(String fileName) {
        try {
            return Json.parse(new String(Files.readAllBytes(new File(dataDir, fileName).toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + fileName + " in " + dataDir, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        Endpoint endpoint = endpoints.get(name);
        int status = 200;
        Reply reply;
        if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
            status = 404;
            reply = Reply.error(404, "no endpoint " + name);
        } else {
            try {
                String body = read(exchange.getRequestBody()).trim();
                reply = endpoint.call(new Args(body.isEmpty() ? Collections.emptyList() : (List<?>) Json.parse(body)));
            } catch (IllegalArgumentException | ClassCastException e) {
                reply = Reply.error(400, name + ": " + e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = Reply.error(500, name + ": " + e);
            }
        }
        byte[] bytes = reply.toJson().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
