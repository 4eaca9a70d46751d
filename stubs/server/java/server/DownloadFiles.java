/*
 * Part of the backend stand-in (the app's server cannot be had): the files the app downloads, such
 * as an attraction's zip, served by GET /<folder>/<path> from the data folder's folder of that name
 * (download/; pic/, the picture server).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

final class DownloadFiles {

    private final File root;

    private final String context;

    DownloadFiles(HttpServer http, File dataDir, String folder) {
        root = new File(dataDir, folder);
        context = "/" + folder + "/";
        http.createContext(context, this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath().substring(context.length()));
        boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
        byte[] bytes = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            out.write(bytes);
        } catch (IOException e) {
            // the client closed the connection before taking the whole file
        }
    }
}
