/*
 * Part of the backend stand-in (the app's server cannot be had): the files the app downloads, such
 * as an attraction's zip, served by GET /<folder>/<path> from the data folder's folder of that name
 * (download/; pic/, the picture server). A Range of bytes=a-b or bytes=a- gets 206 and that slice.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        Matcher range = Pattern.compile("bytes=(\\d{1,9})-(\\d{0,9})").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        boolean partial = found && range.matches();
        int from = partial ? Integer.parseInt(range.group(1)) : 0;
        int to = partial && !range.group(2).isEmpty() ? Math.min(Integer.parseInt(range.group(2)), bytes.length - 1) : bytes.length - 1;
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (partial) {
            exchange.getResponseHeaders().set("Content-Range", from <= to ? "bytes " + from + "-" + to + "/" + bytes.length : "bytes */" + bytes.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.sendResponseHeaders(!found ? 404 : !partial ? 200 : from <= to ? 206 : 416, found && from <= to ? to - from + 1 : -1);
            if (from <= to) {
                out.write(bytes, from, to - from + 1);
            }
        } catch (IOException e) {
            // the client closed the connection before taking the whole file
        }
    }
}
